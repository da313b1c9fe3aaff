/*
 * Defines the presenter and view roles for the event editing screen: the presenter, run on the
 * given main dispatcher, saves changes and supplies header and preset data, while the view shows
 * errors, progress, alerts and device row text, and closes itself.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import androidx.annotation.StringRes

import com.dradalor.mmw.presenter.CoroutineContract

import kotlinx.coroutines.CoroutineDispatcher

interface EditEventContract
{
    abstract class Presenter(mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher)
    {
        abstract fun saveChanges()
        abstract fun isSharedScene(): Boolean
        abstract fun getHeaderTitle(): String?
        abstract fun getPresetHref(): String?
    }

    interface View : CoroutineContract.View
    {
        fun showError(@StringRes errorMessageResId: Int)
        fun setEditDeviceRowSubtitle(subtitle: String?)
        fun setEditDeviceRowTitle(rowTitle: String?)
        fun enableDevicesRow(enabled: Boolean)
        fun closeScreen()
        fun showProgressBar(@StringRes messageResId: Int)
        fun hideProgressBar()
        fun showAlertDialog(message: String)
    }
}
