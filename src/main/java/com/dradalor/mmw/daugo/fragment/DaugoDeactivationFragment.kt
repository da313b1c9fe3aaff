/*
 * Shows a device deactivation dialog whose contents come from the activity-scoped DaugoViewModel's
 * deactivationLAG, binding each emitted model into a DeviceDeactivationContainerView. The dialog
 * closes itself once the view model's alert emits a non-null value. When the fragment is destroyed
 * it sends Unit to the model's dismissDeactivationAttr. onCreateDialog must assign the container
 * view before calling observe(), because the observers write into that lateinit field.
 */
package com.dradalor.mmw.daugo.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.daugo.DaugoViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.kmm.DeviceDeactivationContainerView

class DaugoDeactivationFragment : DialogFragment() {

    /**
     * Scoped to the host activity, so this dialog reads the same LiveData instances as the
     * activity's other fragments.
     */
    private val viewModel by activityViewModels<DaugoViewModel>()
    /**
     * Assigned in onCreateDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceUnClaimContainerView: DeviceDeactivationContainerView

    private fun observe() {
        // Observed against the fragment's own lifecycle, so updates stop once the fragment is
        // destroyed.
        viewModel.deactivationLAG.observe(this) { deactivationModel ->
            deviceUnClaimContainerView.apply {
                bindToInstruction(deactivationModel.logicalDeviceInstructionAttr, deactivationModel.logicalDeviceAttr)
                bindToSelectedDevice(deactivationModel.selectedDeviceAttribute)
                bindToZoneName(deactivationModel.titleAttribute)
                bindToLogicalDeviceName(deactivationModel.subtitleAttribute)
                bindToInfo(deactivationModel.infoAttribute)
                bindToDeactivateButton(deactivationModel.deactivateAttribute)
            }
        }

        viewModel.alert.observe(this) { alert ->
            if (alert != null) {
                dismiss()
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the view becomes the window's content, hence the
        // InflateParams suppression.
        val view = inflater.inflate(R.layout.fragment_deactivate_dialog, null)

        deviceUnClaimContainerView = view.findViewById(R.id.deactivate_container)
        deviceUnClaimContainerView.background = ContextCompat.getColor(requireContext(), R.color.nv20).toDrawable()

        observe()

        val builder = Dialog(requireActivity())
        // Semi-transparent window background behind the dialog content
        builder.window?.setBackgroundDrawable(ContextCompat.getColor(requireContext(), R.color.nv0).toDrawable().apply {
            // Scales the colour's existing alpha; for a fully opaque colour, 255 becomes (255 *
            // 0.64).toInt() = 163.
            alpha = (alpha * 0.64).toInt()
        })
        builder.window?.setContentView(view)
        // Tapping the overlay cancels the dialog the same way a touch outside does.
        builder.findViewById<View>(R.id.window_overlay).setOnClickListener { builder.cancel() }
        builder.setCanceledOnTouchOutside(true)

        return builder
    }

    override fun onDestroy() {
        LutLog.i(LOGGER_TAG, "Dismissing deactivation dialog")
        // If no deactivation model was ever emitted, the safe calls skip the dismissal report.
        viewModel.deactivationLAG.value?.dismissDeactivationAttr?.input(Unit)
        super.onDestroy()
    }
}
