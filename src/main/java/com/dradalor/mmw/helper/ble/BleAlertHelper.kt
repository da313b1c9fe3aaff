/*
 * Builds the alert shown after a Bluetooth scanning failure: from Android S onward it offers an
 * open-settings button plus cancel, and on older versions a single OK button.
 */
package com.dradalor.mmw.helper.ble

import android.content.DialogInterface
import android.os.Build
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel

object BleAlertHelper {
    /**
     * sdkVersion defaults to the device's level, but a caller can pass another value; for example
     * 30 is below S (31), so it gets the OK-only alert.
     */
    fun getScanErrorTroubleShootingAlert(
        sdkVersion: Int = Build.VERSION.SDK_INT, openSettingsAction: () -> Unit
    ): AlertDialogDataModel {
        //On Android S+ offer a shortcut to the settings
        return if (sdkVersion >= Build.VERSION_CODES.S) {
            AlertDialogDataModel(
                titleId = R.string.lbl_fatal_bluetooth_scanning_error_title,
                messageId = R.string.lbl_fatal_bluetooth_scanning_error_message,
                positiveTitleId = R.string.btn_title_open_settings,
                positiveAction = DialogInterface.OnClickListener { _, _ -> openSettingsAction.invoke() },
                negativeTitleId = R.string.btn_title_cancel
            )
        } else {
            AlertDialogDataModel(
                titleId = R.string.lbl_fatal_bluetooth_error_title,
                messageId = R.string.lbl_fatal_bluetooth_error_message,
                positiveTitleId = R.string.btn_title_ok
            )
        }
    }
}
