package com.dradalor.mmw.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

@Deprecated(
    message = "New UIs should use declarative alerts",
    replaceWith = ReplaceWith("OverlayPresenter")
)
/**
 * The five values are kept only as constructor properties; nothing is written to the fragment
 * arguments.
 */
class AlertDialogFragment(
    private val title: String? = null,
    private val message: String,
    private val positiveAction: Pair<String, (() -> Unit)>? = null,
    private val neutralAction: Pair<String, (() -> Unit)>? = null,
    private val negativeAction: Pair<String, (() -> Unit)>? = null
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
            .setCancelable(false)
            .apply {
                // A null title leaves the title unset rather than showing an empty one.
                if (title != null) setTitle(title)
                setMessage(message)
                // Only the buttons whose pair is supplied are added. The pair's string is the
                // label and its lambda runs on click.
                if (positiveAction != null) {
                    setPositiveButton(positiveAction.first) { _, _ -> positiveAction.second.invoke() }
                }
                if (neutralAction != null) {
                    setNeutralButton(neutralAction.first) { _, _ -> neutralAction.second.invoke() }
                }
                if (negativeAction != null) {
                    setNegativeButton(negativeAction.first) { _, _ -> negativeAction.second.invoke() }
                }
            }
        return builder.create()
    }

    companion object {
        /**
         * Builds a dialog from a [BasicAlert], showing only the text of the first message line.
         */
        @Deprecated(
                message = "Does not handle multiline or styled messages!",
                replaceWith = ReplaceWith("OverlayPresenter")
        )
        @JvmStatic
        fun newInstance(alert: BasicAlert): DialogFragment {
            with(alert) {
                return AlertDialogFragment(
                        title = title,
                        message = message.firstOrNull()?.text ?: "",
                        positiveAction = positiveAction?.let { it.title to it.action },
                        neutralAction = neutralAction?.let { it.title to it.action },
                        negativeAction = negativeAction?.let { it.title to it.action }
                )
            }
        }
    }
}
