/*
 * Forwards one error message string unchanged to the director's showError method.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class TrimOverviewShowError(private val director: TuningSettingsUseCaseDirector) :
    (String) -> Unit {
    override fun invoke(errorMessage: String) {
        director.showError(errorMessage)
    }
}
