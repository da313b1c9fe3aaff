/*
 * Releases blocked user input through the presenter passed in at construction time.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal class TuningSettingsUnblockInput(private val presenter: ITuningSettingsUseCasePresenter) :
    () -> Unit {
    override fun invoke() {
        presenter.unblockInput()
    }
}
