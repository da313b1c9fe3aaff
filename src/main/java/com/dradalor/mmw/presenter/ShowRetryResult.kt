/*
 * Hides the progress bar after a retry and, only on an exception, shows an alert whose action
 * retries again.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.R

fun FailedDevicesTransferPresenter.showRetryResult(isException: Boolean) {
    view?.hideProgressBar()
    if (isException) {
        view?.showRetryErrorAlert(
            R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
        ) {
            retryFailedDevices()
        }
    }
}
