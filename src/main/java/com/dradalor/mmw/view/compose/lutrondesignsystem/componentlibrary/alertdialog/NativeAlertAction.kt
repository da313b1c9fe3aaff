/*
 * Turns a backend AlertAction into the label, button style and callback that a dialog button uses.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle

data class NativeAlertAction(
    val label: String,
    val style: ButtonType,
    val action: () -> Unit
) {
    constructor(action: AlertAction) : this(
        action.title,
        when (action.style) {
            // DEFAULT and CANCEL both become PRIMARY buttons, and only DESTRUCTIVE becomes DANGER.
            AlertActionStyle.DEFAULT, AlertActionStyle.CANCEL -> ButtonType.PRIMARY
            AlertActionStyle.DESTRUCTIVE -> ButtonType.DANGER
        },
        action.action
    )
}
