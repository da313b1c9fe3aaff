/*
 * Hides the progress bar if a view is attached, then always has the presenter refresh the UI.
 */
package com.dradalor.mmw.presenter

class HideProgressAndUpdateUi(
    private val presenter: FailedDevicesTransferPresenter
) {
    suspend fun execute() {
        presenter.view?.hideProgressBar()
        presenter.updateUIAfterDataFetch()
    }
}
