/*
 * Pairs a coroutine-based presenter with its view for a failed-devices screen: the presenter gives
 * the header title and exit text and runs the retry, while the view shows the count, device and
 * zone lists, and progress.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton

import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface EditButtonFailedDevicesContract : CoroutineContract {
    abstract class Presenter(dispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(dispatcher) {
        abstract val exitWithoutRetryConfirmation: String
        abstract fun retryFailedDevices()
        abstract fun getHeaderTitle(): String
    }

    interface View : CoroutineContract.View {
        fun setupUI(numFailedDevices: Int, devices: List<Any>, zones: List<Any>)
        fun finish()
        fun dismiss()
        fun showProgressBar(messageResId: Int)
        fun hideProgressBar()
    }
}
