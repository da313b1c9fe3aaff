/*
 * Forwards the animated flag to the director's navigateBackAction and keeps no state of its own.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class TuningSettingsNavigateBack(private val director: TuningSettingsUseCaseDirector) :
    (Boolean) -> Unit {
    override fun invoke(animated: Boolean) {
        director.navigateBackAction(animated)
    }
}
