/*
 * Error callback that takes any communication error and only records the fixed retry message
 * resource on the presenter.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.R
import com.dradalor.mmw.communication.LeapCommunicationError

class FetchAndSaveErrorHandler3(
    private val presenter: FailedDevicesTransferPresenter
) : Function1<LeapCommunicationError, Unit> {

    override fun invoke(e: LeapCommunicationError) {
        presenter.errorMessageResId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
    }
}
