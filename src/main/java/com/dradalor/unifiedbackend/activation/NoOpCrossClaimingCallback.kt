package com.dradalor.unifiedbackend.activation

/**
 * No-op callback used in BLE cross-claiming.
 */
internal object NoOpCrossClaimingCallback : Function0<Unit> {
    /**
     * Does nothing, used where a callback is required.
     */
    override fun invoke() {}
}
