package com.dradalor.unifiedbackend.daugo.usecase

/**
 * Action that does nothing.
 */
internal object ConfirmAbortAddDeviceNoOp : () -> Unit {
    /**
     * Single shared instance; calling it any number of times has no effect.
     */
    override operator fun invoke() {
    }
}
