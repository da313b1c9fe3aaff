/*
 * Fills an Android AlertDialog from a BasicAlert and shows it. The title is set only when present,
 * the message comes from the first message line, and each of the positive, neutral and negative
 * actions that is non-null becomes a button that runs that action's callback when clicked.
 */
package com.dradalor.mmw.hvac.view

import android.app.Activity
import android.app.AlertDialog

import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

@Deprecated("New UIs should be using Compose", ReplaceWith("formatNestedStringAnnotated(content)"))
class TwoButtonAlertDialog(activity: Activity) : AlertDialog(activity) {
    @Deprecated("Does not handle multiline or styled messages!", ReplaceWith("OverlayPresenter"))
    fun showAlert(alert: BasicAlert) {
        alert.title?.let { setTitle(it) }
        val messageLine = alert.message.firstOrNull()

        // Only the first line of the message is shown
        when (messageLine) {
            is NestedStringLine -> {
                setMessage(messageLine.text ?: "")
            }

            else -> {
                // An empty message list or a first line of any other type gives a blank message.
                setMessage("")
            }
        }
        // Clicking a button calls the action, after which AlertDialog's default handling dismisses
        // the dialog.
        alert.positiveAction?.let {
            setButton(BUTTON_POSITIVE, it.title) { _, _ ->
                it.action()
            }
        }
        alert.neutralAction?.let {
            setButton(BUTTON_NEUTRAL, it.title) { _, _ ->
                it.action()
            }
        }
        alert.negativeAction?.let {
            setButton(BUTTON_NEGATIVE, it.title) { _, _ ->
                it.action()
            }
        }
        show()
    }
}
