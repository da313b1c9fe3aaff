/*
 * Builds an AlertDialog from an AlertDialogDataModel, setting only the parts the model supplies.
 */
package com.dradalor.mmw.helper

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dradalor.mmw.dataModels.AlertDialogDataModel

class AlertHelper {
    companion object {
        /**
         * Each null id in the model leaves that title, message or button unset, and button labels
         * come from string resources through the context. A builder can be passed in; otherwise a
         * new one is made from the context.
         */
        @JvmStatic
        @JvmOverloads
        fun getAlertFromModel(context: Context, alertDialogDataModel: AlertDialogDataModel,
                              alert: AlertDialog.Builder = AlertDialog.Builder(context)): AlertDialog {
            alertDialogDataModel.titleId?.let {
                alert.setTitle(it)
            }
            alertDialogDataModel.messageId?.let {
                alert.setMessage(it)
            }

            alertDialogDataModel.positiveTitleId?.let {
                alert.setPositiveButton(context.getString(it),
                        alertDialogDataModel.positiveAction)
            }
            alertDialogDataModel.negativeTitleId?.let {
                alert.setNegativeButton(context.getString(it),
                        alertDialogDataModel.negativeAction)
            }
            alertDialogDataModel.neutralTitleId?.let {
                alert.setNeutralButton(context.getString(it),
                        alertDialogDataModel.neutralAction)
            }
            // Cancelable is always applied, whatever else the model holds.
            alert.setCancelable(alertDialogDataModel.cancelable)
            return alert.create()
        }
    }
}
