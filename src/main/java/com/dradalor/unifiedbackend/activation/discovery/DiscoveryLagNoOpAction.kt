package com.dradalor.unifiedbackend.activation.discovery

// Empty action used when generating and showing an alert.
internal object DiscoveryLagNoOpAction : () -> Unit {
    /**
     * As an object, every caller shares this one instance.
     */
    override fun invoke() {}
}
