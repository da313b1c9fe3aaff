/*
 * Zero-argument callback that calls the director's confirmAbortAddDevice once per invocation and
 * keeps no state of its own.
 */
package com.dradalor.unifiedbackend.daugo.usecase

/**
 * Forwards to [DaugoUseCaseDirector.MainDirector.confirmAbortAddDevice].
 */
internal class ConfirmAbortAddDeviceAction(private val director: DaugoUseCaseDirector.MainDirector) : () -> Unit {
    override operator fun invoke() {
        director.confirmAbortAddDevice()
    }
}
