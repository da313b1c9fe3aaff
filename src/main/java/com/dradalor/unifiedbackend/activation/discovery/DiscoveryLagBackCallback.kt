package com.dradalor.unifiedbackend.activation.discovery

// Forwards a back action to the LAG's backCallback, if one is set.
internal class DiscoveryLagBackCallback(private val lag: DiscoveryLAG) : () -> Unit {
    override fun invoke() {
        // Does nothing while backCallback is null, so an unset handler is ignored.
        lag.backCallback?.invoke()
    }
}
