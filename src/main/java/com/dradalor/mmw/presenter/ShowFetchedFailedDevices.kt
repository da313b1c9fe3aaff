/*
 * Hides the progress bar and passes the presenter's current error message resource to the view;
 * both calls are skipped when no view is attached.
 */
package com.dradalor.mmw.presenter

class ShowFetchedFailedDevices(
    private val presenter: FailedDevicesTransferPresenter
) {
    suspend fun execute() {
        presenter.view?.hideProgressBar()
        presenter.view?.onFetchedFailedDevices(presenter.errorMessageResId)
    }
}
