/*
 * Fills a platform AlertDialog from a BasicAlert and then shows it. The title and each of the
 * three buttons are added only when the alert supplies them.
 */
package com.dradalor.mmw.view.kmm

import android.app.Activity
import android.app.AlertDialog
import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

class BaseAlertDialog(private val activity: Activity, themeResId: Int) :
        AlertDialog(activity, themeResId) {

    fun showAlert(alert: BasicAlert) {
        alert.title?.let {
            setTitle(it)
        }
        // The message is set in every case, after passing through formatNestedString.
        setMessage(NestedStringFormatter().formatNestedString(alert.message))

        alert.positiveAction?.let {
            // Tapping the button runs the action's callback. The neutral and negative buttons
            // below follow the same pattern.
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
