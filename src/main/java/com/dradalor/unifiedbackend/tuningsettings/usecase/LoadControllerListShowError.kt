/*
 * Function object that forwards a single error message string, unchanged, to the director's
 * showError.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class LoadControllerListShowError(private val director: TuningSettingsUseCaseDirector) :
    (String) -> Unit {
    override fun invoke(errorMessage: String) {
        director.showError(errorMessage)
    }
}
