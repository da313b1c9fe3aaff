/*
 * Builds a full-screen BLE error popup whose title and steps travel through the fragment's
 * arguments bundle. One factory takes the steps as a ready string. The other turns a list of
 * nested lines into text with a formatter. Both store the result under the same two keys. When the
 * dialog is created, the layout is inflated into a plain Dialog, the window is stretched over the
 * screen behind an overlay color, and the stored title and steps are read back into the two text
 * views.
 */
package com.dradalor.mmw.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.unifiedbackend.activation.NestedStringLine

/**
 * Full-screen popup showing a BLE error title and the steps to resolve it.
 * Title and steps are set in the arguments through [newInstance] before the dialog is shown.
 */
@StabilityInferred(parameters = 1)
class BleErrorDialogFragment : DialogFragment() {
    companion object {
        private const val TAG_TITLE = "title"
        private const val TAG_STEPS = "steps"

        @JvmStatic
        fun newInstance(
            title: String,
            steps: String
        ): BleErrorDialogFragment {
            val fragment = BleErrorDialogFragment()
            // Arguments are kept by the framework across fragment recreation, so onCreateDialog
            // can read them back after a configuration change.
            fragment.arguments = bundleOf(TAG_STEPS to steps, TAG_TITLE to title)
            return fragment
        }

        @JvmStatic
        fun newInstance(
            title: String,
            steps: List<NestedStringLine>
        ): BleErrorDialogFragment {
            val fragment = BleErrorDialogFragment()
            val formatter = NestedStringFormatter()
            // Spacing is set before formatNestedString so it applies to this formatting pass, and
            // the formatter's output is stored under the steps key unchanged.
            formatter.setLineSpacing(0)
            fragment.arguments = bundleOf(TAG_STEPS to formatter.formatNestedString(steps), TAG_TITLE to title)
            return fragment
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView: View =
            requireActivity().layoutInflater.inflate(R.layout.ble_connection_error_popup, null)

        val dialog = Dialog(requireActivity())
        // Sets view overlay color
        val colorDrawable: Drawable = ColorDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.window_overlay
            )
        )
        dialog.window!!.setBackgroundDrawable(colorDrawable)
        dialog.window!!.setContentView(dialogView)

        // Fill all the space
        val lp = dialog.window!!.attributes
        // MATCH_PARENT in both directions stretches the window over the whole screen, so the
        // overlay view sits around the popup content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        // Set on click listener for the view's background
        val windowOverlay = dialog.findViewById<View>(R.id.window_overlay)
        // A tap on the overlay cancels the dialog, and setCanceledOnTouchOutside also covers
        // touches that land outside the window bounds.
        windowOverlay.setOnClickListener { dialog.cancel() }
        dialog.setCanceledOnTouchOutside(true)

        val stepsTv = dialogView.findViewById<TextView>(R.id.ble_error_steps_tv)
        // getCharSequence accepts either the plain string or the formatter's output, and
        // requireArguments throws if the fragment was built without arguments.
        stepsTv.text = requireArguments().getCharSequence(TAG_STEPS)

        val titleTv = dialogView.findViewById<TextView>(R.id.ble_error_title_tv)
        titleTv.text = requireArguments().getString(TAG_TITLE)

        return dialog
    }
}
