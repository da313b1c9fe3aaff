/*
 * Asks the director's presenter to navigate back, and nothing happens when no presenter is set.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class RollbackTuningNavigateBack(private val director: TuningSettingsUseCaseDirector) :
    () -> Unit {
    override fun invoke() {
        director.presenter?.navigateBack()
    }
}
