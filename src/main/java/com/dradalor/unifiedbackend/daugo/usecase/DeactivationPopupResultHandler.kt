/*
 * Handles the deactivation popup result by reselecting the visible device and then leaving
 * deactivation, whatever the result value.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class DeactivationPopupResultHandler(
    private val director: DaugoUseCaseDirector.MainDirector
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        director.discoveryCoordinator.reselectVisibleDevice()
        // Does nothing when get() returns null.
        director.presenter.get()?.leaveDeactivation()
    }
}
