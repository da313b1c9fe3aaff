/*
 * Shows a confirmation dialog that asks whether to discard unsaved changes, and passes the two
 * listeners given at construction straight to its buttons. Callers build it through newInstance or
 * the constructor, then show it like any DialogFragment.
 */
package com.dradalor.mmw.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.R

class DiscardChangesDialogFragment(
        private val keepEditingButtonClickListener: DialogInterface.OnClickListener? = null,
        private val discardButtonClickListener: DialogInterface.OnClickListener? = null
) : DialogFragment() {
    /**
     * Builds the AlertDialog from the hosting activity. setCancelable(false) stops back presses
     * and outside taps from dismissing it, so the user must pick one of the two buttons. A null
     * listener still leaves that button closing the dialog, with no other effect.
     */
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
            .setTitle(getString(R.string.alert_title_discard_changes))
            .setMessage(getString(R.string.alert_message_discard_changes))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.alert_btn_keep_changes), keepEditingButtonClickListener)
            .setNegativeButton(getString(R.string.alert_button_title_discard), discardButtonClickListener)
            .create()
    }

    companion object {
        /**
         * Factory method for this fragment using the provided parameters.
         *
         * @return A new instance of fragment DiscardChangesDialogFragment.
         */
        @JvmStatic
        fun newInstance(
            keepEditingButtonClickListener: DialogInterface.OnClickListener,
            discardButtonClickListener: DialogInterface.OnClickListener
        ): DiscardChangesDialogFragment {
            return DiscardChangesDialogFragment(keepEditingButtonClickListener, discardButtonClickListener)
        }
    }
}
