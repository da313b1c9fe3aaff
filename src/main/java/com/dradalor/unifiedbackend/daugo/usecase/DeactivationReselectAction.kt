/*
 * Reselects the visible device through the director's discovery coordinator each time it is
 * invoked.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class DeactivationReselectAction(
    private val director: DaugoUseCaseDirector.MainDirector
) : () -> Unit {

    override fun invoke() {
        director.discoveryCoordinator.reselectVisibleDevice()
    }
}
