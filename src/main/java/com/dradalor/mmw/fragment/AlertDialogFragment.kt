/*
 * Shows a platform AlertDialog built from a BasicAlert. newInstance hands the alert's three action
 * lambdas to the constructor and copies its title, first message text and button titles into the
 * arguments bundle. onCreateDialog then reads the texts back under the companion keys. Those keys
 * are the only link between the two methods, so a renamed key silently drops its text. A button
 * whose title is set but whose action is null still closes the dialog without running anything.
 */
package com.dradalor.mmw.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

@Deprecated(
    message = "New UIs should use declarative alerts",
    replaceWith = ReplaceWith("OverlayPresenter")
)
/**
 * The texts travel in the arguments bundle, so the fragment is recreated with them; the three
 * actions are held only in fields, and a recreated dialog's buttons just close it.
 */
class AlertDialogFragment(
    private val positiveAction: (() -> Unit)? = null,
    private val neutralAction: (() -> Unit)? = null,
    private val negativeAction: (() -> Unit)? = null
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when no arguments were set, so the fragment has to come
        // from newInstance or have its arguments assigned before it is shown.
        val args = requireArguments()
        val title = args.getString(TAG_TITLE)
        val positiveTitle = args.getString(TAG_POSITIVE_TITLE)
        val neutralTitle = args.getString(TAG_NEUTRAL_TITLE)
        val negativeTitle = args.getString(TAG_NEGATIVE_TITLE)
        val builder = AlertDialog.Builder(activity)
            .setCancelable(false)
            .apply {
                // With a null title the builder gets no title call.
                if (title != null) setTitle(title)
                // Called even when the text is null. From newInstance the message is never null,
                // because an empty message list gives "".
                setMessage(args.getString(TAG_MESSAGE))
                // Only the buttons whose title is supplied are added. The matching action runs on
                // click.
                if (positiveTitle != null) {
                    setPositiveButton(positiveTitle) { _, _ -> positiveAction?.invoke() }
                }
                if (neutralTitle != null) {
                    setNeutralButton(neutralTitle) { _, _ -> neutralAction?.invoke() }
                }
                if (negativeTitle != null) {
                    setNegativeButton(negativeTitle) { _, _ -> negativeAction?.invoke() }
                }
            }
        return builder.create()
    }

    companion object {
        private const val TAG_TITLE = "title"
        private const val TAG_MESSAGE = "message"
        private const val TAG_POSITIVE_TITLE = "positive_title"
        private const val TAG_NEUTRAL_TITLE = "neutral_title"
        private const val TAG_NEGATIVE_TITLE = "negative_title"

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
                val fragment = AlertDialogFragment(
                        positiveAction = positiveAction?.action,
                        neutralAction = neutralAction?.action,
                        negativeAction = negativeAction?.action
                )
                // Null action titles are stored as null entries, so getString returns null for
                // them and onCreateDialog skips those buttons.
                fragment.arguments = bundleOf(
                        TAG_TITLE to title,
                        TAG_MESSAGE to (message.firstOrNull()?.text ?: ""),
                        TAG_POSITIVE_TITLE to positiveAction?.title,
                        TAG_NEUTRAL_TITLE to neutralAction?.title,
                        TAG_NEGATIVE_TITLE to negativeAction?.title
                )
                return fragment
            }
        }
    }
}
