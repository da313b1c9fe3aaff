/*
 * Error callback that sets the same fixed retry message resource on the presenter for any
 * communication error, whatever its details.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.R
import com.dradalor.mmw.communication.LeapCommunicationError

class FetchAndSaveErrorHandler2(
    private val presenter: FailedDevicesTransferPresenter
) : Function1<LeapCommunicationError, Unit> {

    override fun invoke(e: LeapCommunicationError) {
        presenter.errorMessageResId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
    }
}
