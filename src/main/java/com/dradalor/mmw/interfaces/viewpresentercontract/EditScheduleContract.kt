/*
 * Defines the edit-schedule screen's presenter and view. Row clicks, the enable toggle, delete,
 * back, test and name edits go into the presenter. The presenter then drives the view through
 * setters for rows, titles, progress and alerts, and through switches that turn editing on or off
 * for each field. The presenter runs on the main dispatcher passed to CoroutineContract.Presenter.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import android.content.Intent
import androidx.annotation.StringRes
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface EditScheduleContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher) {

        /**
         * Public mutable flag that starts false. This contract only declares it, so whatever code
         * loads the programming summary has to set it.
         */
        var programmingSummaryLoaded = false

        abstract fun onDaysRowClick()
        abstract fun onDeviceRowClick()
        abstract fun onTimeRowClick()
        abstract fun onDeletePressed()
        abstract fun updateScheduleToggle(isEnabled: Boolean)
        abstract fun onBackPressed()
        abstract fun testEvent()
        abstract fun deleteEvent()
        /**
         * Receives only the request code, so neither the result code nor any result data reaches
         * the presenter.
         */
        abstract fun onActivityResult(requestCode: Int)
        abstract fun validateAndSaveEventName(newEventName: String)
        /**
         * Returns a nullable String so the presenter can report that no programming info message
         * applies.
         */
        abstract fun getProgrammingInfoMessage(): String?
    }


    interface View: CoroutineContract.View {

        fun launchActivity(intent: Intent)
        fun launchActivityWithResult(intent: Intent, resultCode: Int)
        fun launchFragment(fragment: BaseFragment)
        fun hideProgressBar()
        fun setToggleState(checked: Boolean)
        fun getEventName() : String
        fun showProgrammingSummary(presetHref: String)
        fun showProgressBar (@StringRes messageResId: Int)
        fun setEventDateRowTitle(title: String)
        fun setEventDateRowValue(value: String)
        fun setTypeRow(title: String?, type: String?)
        fun setEditDevicesSubtitle(subtitle: String)
        fun setActionBarButtonTitle(title: String)
        fun setDestructiveButtonTitle(title: String)
        fun showBackPressedDialog()
        fun exitScreen ()
        fun displayEventName(name: String)
        fun displayEventTime(time: String)
        fun showErrorAndExit (msg: String)
        /**
         * title defaults to null, so callers can show a message-only dialog.
         */
        fun showAlertDialog (title: String? = null, msg: String)
        /**
         * Only a confirm callback is taken, so declining runs no caller code.
         */
        fun showAlert(title: String, message: String, confirmText: String, declineText: String, onConfirm: () -> Unit)
        fun hideDeleteButton()
        fun enableNameEditing (enabled: Boolean)

        fun enableTimeEditing (enabled: Boolean)

        fun enableDateEditing (enabled: Boolean)

        fun enableDevicesEditing (enabled: Boolean)

        fun showEnableRow(isVisible: Boolean)

        fun showTypeRow(isVisible: Boolean)

        fun showDeleteScheduleButton(show: Boolean)
    }

}
