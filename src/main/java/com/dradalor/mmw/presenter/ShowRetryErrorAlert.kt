/*
 * Hides the progress bar and shows an alert with a fixed retry message; its retry action runs the
 * presenter's failed-device fetch again.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.R

class ShowRetryErrorAlert(
    private val presenter: FailedDevicesTransferPresenter
) {
    suspend fun execute() {
        presenter.view?.hideProgressBar()
        // Nothing is shown when the view is null.
        presenter.view?.showRetryErrorAlert(
            R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
            FetchFailedDevicesRetry(presenter)
        )
    }
}
