/*
 * Adapts the director to a Boolean callback: each activity flag is passed straight to
 * indicateActivity, neither changed nor kept.
 */
package com.dradalor.unifiedbackend.daugo.usecase

/**
 * Forwards to [DaugoUseCaseDirector.MainDirector.indicateActivity].
 */
internal class AssignmentHandlerIndicator(private val director: DaugoUseCaseDirector.MainDirector) : (Boolean) -> Unit {
    override operator fun invoke(active: Boolean) {
        director.indicateActivity(active)
    }
}
