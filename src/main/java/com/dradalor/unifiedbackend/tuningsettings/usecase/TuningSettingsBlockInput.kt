/*
 * Blocks user input through the presenter supplied at construction and passes the message along.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class TuningSettingsBlockInput(private val presenter: ITuningSettingsUseCasePresenter) :
    (String) -> Unit {
    override fun invoke(message: String) {
        presenter.blockInput(message)
    }
}
