/*
 * Forwards each activity flag it receives, unchanged, to the director's indicateActivity.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class DeactivationActivityCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        director.indicateActivity(isActive)
    }
}
