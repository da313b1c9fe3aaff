/*
 * Defines the NLO settings screen. The view shows time editors, a device count, progress and
 * errors, and the presenter handles enabling, saving and device configuration.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import androidx.annotation.StringRes
import com.dradalor.uicomponents.viewmodels.TimeEditorModel

interface NLOSettingsContract {

    interface Presenter {
        fun start(v: View)
        fun stop()
        fun configureDevices()
        fun save()
        fun setEnabled(enabled: Boolean)
    }

    interface View {
        fun displayEditors(editorModels: List<TimeEditorModel>)
        fun displayNumberOfDevices(n: Int)
        fun goToBlindsAndTiltSettings()
        fun exitScreen()

        fun showProgressDialog(@StringRes messageResId:Int)
        fun hideProgressDialog()
        /**
         * Takes a string resource id, unlike showDialog, which takes strings that are already
         * built.
         */
        fun showErrorAndExit(@StringRes resId:Int)
        fun showDialog(title: String, msg: String)
    }
}
