/*
 * Shows a custom overlay dialog with a title, a message, two buttons and a "don't show again"
 * checkbox. newInstance puts the four texts in the arguments bundle, while the click, dismiss and
 * checkbox callbacks live only in constructor fields. onCreateDialog builds a plain Dialog whose
 * window fills the screen with an overlay color. The positive button runs its listener and closes
 * the dialog. The negative button and a tap on the overlay only close it. Each of these closings
 * ends in onDismiss, which calls the dismiss callback. The checkbox reports every change at once,
 * whichever way the dialog is later closed.
 */
package com.dradalor.mmw.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.R

class BleDialogFragment(
    private val positiveButtonClickListener: View.OnClickListener? = null,
    private val onDismiss: (() -> Unit)? = null,
    private val onDontShowAgainToggled: ((isChecked: Boolean) -> Unit)? = null
) : DialogFragment() {
    companion object {
        private const val TAG_POSITIVE_BUTTON_TEXT = "positive_button_text"
        private const val TAG_NEGATIVE_BUTTON_TEXT = "negative_button_text"

        private const val TAG_TITLE = "title"
        private const val TAG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(
            title: String,
            message: String,
            positiveButtonTitle: String,
            negativeButtonTitle: String,
            onPositiveButtonClickListener: View.OnClickListener,
            onDismiss: () -> Unit,
            onDontShowAgainToggled: (isChecked: Boolean) -> Unit
        ): BleDialogFragment {
            return BleDialogFragment(
                onPositiveButtonClickListener,
                onDismiss,
                onDontShowAgainToggled
            ).apply {
                arguments = bundleOf(
                    TAG_TITLE to title,
                    TAG_MESSAGE to message,
                    TAG_POSITIVE_BUTTON_TEXT to positiveButtonTitle,
                    TAG_NEGATIVE_BUTTON_TEXT to negativeButtonTitle
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = requireActivity().layoutInflater
        @SuppressLint("InflateParams")
        val view = builder.inflate(R.layout.popup_view, null)
        return Dialog(requireActivity()).also { dialog ->

            //Setting the background of the dialog window to the overlay color.
            val color = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.window_overlay))
            // A Dialog built here normally has a window. The throw turns an unexpected null into a
            // clear error rather than a later null dereference.
            val window = dialog.window
                ?: throw IllegalStateException("onCreateDialog called with null dialog window")
            window.setBackgroundDrawable(color)

            window.setContentView(view)
            // The params are changed in place before the dialog is shown, so it opens full-screen
            // and centered.
            window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }

            //If clicked on the background where pop up is not visible, pop up needs to be dismissed.
            dialog.findViewById<View>(R.id.window_overlay).setOnClickListener { dialog.cancel() }
            dialog.setCanceledOnTouchOutside(true)

            view.findViewById<TextView>(R.id.tv_title).text = requireArguments().getString(TAG_TITLE)
            view.findViewById<TextView>(R.id.tv_message).text = requireArguments().getString(TAG_MESSAGE)

            val positiveButtonText = requireArguments().getString(TAG_POSITIVE_BUTTON_TEXT)
            view.findViewById<TextView>(R.id.btn_positive).apply {
                text = positiveButtonText
                setOnClickListener {
                    // The listener runs before dismiss and receives the clicked button view.
                    positiveButtonClickListener?.onClick(it)
                    dismiss()
                }
            }
            val negativeButtonText = requireArguments().getString(TAG_NEGATIVE_BUTTON_TEXT)
            view.findViewById<TextView>(R.id.btn_negative).apply {
                text = negativeButtonText
                // No separate negative callback exists. Callers learn of this choice only through
                // onDismiss.
                setOnClickListener { dismiss() }
            }

            view.findViewById<CheckBox>(R.id.cb_dont_show_again)
                .setOnCheckedChangeListener { _, isChecked ->
                    onDontShowAgainToggled?.invoke(isChecked)
                }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs after the base class has handled the dismissal, for whichever path closed the
        // dialog.
        onDismiss?.invoke()
    }
}
