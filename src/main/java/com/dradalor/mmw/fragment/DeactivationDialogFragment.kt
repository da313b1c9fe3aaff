/*
 * Shows a device-deactivation panel inside a full-screen overlay dialog, and must be hosted as a
 * child of DeviceActivationFragment, whose view model it uses. onCreateDialog inflates the layout
 * and then calls observe(), which binds the panel to attributes of the view model's
 * deactivationLAG. observe() also forwards selected-device changes back to the view model. A flow
 * from the view model closes the dialog, and tapping the overlay or outside it cancels the dialog.
 * On destroy, the dismiss attribute receives Unit.
 */
package com.dradalor.mmw.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.presenter.ActivationUseCaseViewModel
import com.dradalor.mmw.view.kmm.DeviceDeactivationContainerView
import com.dradalor.unifiedbackend.liveattribute.readable

class DeactivationDialogFragment : DialogFragment() {

    /**
     * The view model of the activation fragment that shows this dialog, so a recreated dialog
     * finds the same one.
     */
    private val activationUseCaseViewModel: ActivationUseCaseViewModel
        get() = (requireParentFragment() as DeviceActivationFragment).activationUseCaseViewModel

    /**
     * Assigned in onCreateDialog before observe() reads it, so reading it earlier throws.
     */
    private lateinit var deviceUnClaimContainerView: DeviceDeactivationContainerView

    companion object {

        @JvmStatic
        fun newInstance() = DeactivationDialogFragment()

    }

    /**
     * If deactivationLAG is null, no view is bound and only the dismiss collection runs.
     */
    private fun observe() {
        launchWithRepeatOnStarted {
            activationUseCaseViewModel.dismissDeactivationScreenCallback.collect {
                // The safe call makes an emission arriving after the dialog is gone do nothing.
                dialog?.dismiss()
            }
        }

        activationUseCaseViewModel.deactivationLAG?.apply {
            deviceUnClaimContainerView.bindToSelectedDevice(selectedDeviceAttribute)
            deviceUnClaimContainerView.bindToZoneName(titleAttribute)
            deviceUnClaimContainerView.bindToLogicalDeviceName(subtitleAttribute)
            deviceUnClaimContainerView.bindToInfo(infoAttribute)
            deviceUnClaimContainerView.bindToDeactivateButton(deactivateAttribute)
            deviceUnClaimContainerView.bindToInstruction(
                logicalDeviceInstructionAttr,
                logicalDeviceAttr
            )
            // A null readable value is forwarded as null rather than skipped.
            selectedDeviceAttribute.observe {
                activationUseCaseViewModel.updateDeactivatedDeviceInfo(it.readable()?.value)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.fragment_deactivate_dialog, null)
        deviceUnClaimContainerView = view.findViewById(R.id.deactivate_container)
        deviceUnClaimContainerView.background =
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.dark_gray))

        // Must stay after the container view is assigned above, since observe() binds to it.
        observe()

        val dialog = Dialog(requireActivity())
        val backgroundColor =
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.window_overlay))

        dialog.window?.setBackgroundDrawable(backgroundColor)
        dialog.window?.setContentView(view)

        // The layout must contain window_overlay, or this throws; cancel() is used, so cancel
        // listeners fire as for an outside touch.
        dialog.findViewById<View>(R.id.window_overlay).setOnClickListener {
            dialog.cancel()
        }

        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDestroy() {
        LutLog.i(LOGGER_TAG, "Dismissing deactivation dialog")
        // Runs on each destroy, so the dismiss attribute receives Unit however the dialog ended.
        activationUseCaseViewModel.deactivationLAG?.apply {
            dismissDeactivationAttr?.input(Unit)
        }
        super.onDestroy()
    }
}
