/*
 * Declares the contract for listing devices whose transfer failed and retrying them. Unlike the
 * sibling contracts, the outer interface itself extends CoroutineContract.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton

import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface FailedDevicesTransferContract: CoroutineContract {

    abstract class Presenter(dispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(dispatcher) {
        abstract val exitWithoutRetryConfirmation: String
        abstract fun fetchFailedDevices()
        abstract fun fetchAndSaveDataAndUpdateUI()
        abstract fun retryFailedDevices()
        abstract fun fetchLatestFailedDevicesAndUpdateUI()
    }

    interface View: CoroutineContract.View {
        /**
         * Devices and zones are typed as List<Any>, so the view must check element types itself.
         * The failed count is passed separately from the lists.
         */
        fun setupUI(numFailedDevices: Int, devices: List<Any>, zones: List<Any>)
        fun setupUI(devices: List<Any>, error: Int?)
        fun onFetchedFailedDevices(error: Int?)
        fun hideProgressBar()
        fun dismiss()
        fun showProgressBar(messageResId: Int)
        fun showProgressBar(message: String)
        fun showAlert(message: String)
        fun showRetryErrorAlert(messageResId: Int, block: () -> Unit)
        fun close()
    }
}
