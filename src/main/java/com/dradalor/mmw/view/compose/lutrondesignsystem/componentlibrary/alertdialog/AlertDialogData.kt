/*
 * Holds what an alert dialog shows: a headline, an optional icon, formatted supporting text, an
 * optional checkbox and up to three buttons, plus a coverHeader flag. The secondary constructor
 * builds it from a backend BasicAlert. It picks the icon from the alert style and wraps each
 * present action in NativeAlertAction.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

data class AlertDialogData(
    val headline: String,
    var icon: (@Composable () -> Unit)? = null,
    val supportingText: AnnotatedString,
    val checkboxText: String? = null,
    val checkboxAction: ((Boolean) -> Unit)? = null,
    var actionFirst: NativeAlertAction?,
    var actionSecond: NativeAlertAction?,
    var actionThird: NativeAlertAction?,
    val coverHeader: Boolean
) {

    /**
     * A missing title becomes an empty headline. Positive, neutral and negative actions fill the
     * first, second and third slots, and each stays null when the alert lacks it.
     */
    constructor(
        alert: BasicAlert,
        messageFormatter: NestedStringFormatter
    ) : this(
        headline = alert.title ?: "",
        icon = when (alert.alertStyle) {
            AlertStyle.SUCCESS -> getSuccessAlertIcon
            AlertStyle.ERROR   -> getErrorAlertIcon
            AlertStyle.WARNING -> getWarningAlertIcon
            AlertStyle.INFO -> getInfoAlertIcon
            // DEFAULT style shows no icon.
            AlertStyle.DEFAULT -> null
        },
        supportingText = messageFormatter.formatNestedStringAnnotated(alert.message),
        checkboxText = alert.checkboxAction?.title,
        checkboxAction = alert.checkboxAction?.action,
        actionFirst = alert.positiveAction?.let { NativeAlertAction(it) },
        actionSecond = alert.neutralAction?.let { NativeAlertAction(it) },
        actionThird = alert.negativeAction?.let { NativeAlertAction(it) },
        coverHeader = alert.coverHeader
    )
}
