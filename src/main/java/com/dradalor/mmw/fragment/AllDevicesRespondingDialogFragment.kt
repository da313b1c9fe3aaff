/*
 * Shows a fixed full-screen layout whose only wired control is a cancel button. The style is
 * chosen in onCreate, and onResume stretches the dialog window to the whole screen. Tapping cancel
 * first runs the host activity's back handling and then closes the dialog.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.R
import com.dradalor.uicomponents.utils.ViewUtils

class AllDevicesRespondingDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.all_devices_responding_dailog_fragment, container, false)

    override fun onResume() {
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the params back through the window is what applies the changed width and
        // height. Editing the copy alone does nothing.
        dialog?.window?.attributes = params
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.cancel_button).apply {
            setImageDrawable(
                ViewUtils.sourceInWithColor(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_menu_cancel
                    ), ContextCompat.getColor(view.context, R.color.text_color_dark)
                )
            )
            // The activity's back handling runs before dismiss, so the host reacts to the cancel
            // as if back were pressed.
            setOnClickListener { activity?.onBackPressed(); dismiss() }
        }
    }
}
