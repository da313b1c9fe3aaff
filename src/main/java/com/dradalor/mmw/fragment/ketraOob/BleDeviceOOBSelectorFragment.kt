/*
 * Shows the out-of-box device picker for Bluetooth devices, driven by a view model scoped to the
 * activity. onViewCreated binds the views and the reset button. onActivityCreated then calls
 * observe(), which reads those lateinit views, so the view must already exist. Each selector
 * update picks either the searching container or the selector container and refreshes the buttons
 * and title. It then either restarts the current device's state animation or slides a new device
 * in and consumes its stack data. Routes other than DeviceSelectorScreen finish the fragment, and
 * confirmation events show or dismiss a dialog.
 */
package com.dradalor.mmw.fragment.ketraOob

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.common.enums.device.DeviceSelectorScreen
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.BleDialogFragment
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.helper.ble.BleSelectorHelper
import com.dradalor.mmw.presenter.ble.BleOOBViewModel
import com.dradalor.mmw.view.BleDeviceWrapperView
import com.dradalor.sharedutils.extension.observeEvent

class BleDeviceOOBSelectorFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so every fragment in that activity shares one view model
     * instance.
     */
    internal val bleOOBViewModel by activityViewModels<BleOOBViewModel>()

    private lateinit var searchingContainer: View
    private lateinit var oobSelectorContainer: View
    private lateinit var nextButton: View
    private lateinit var prevButton: View
    private lateinit var lightIconSwitcher: FrameLayout
    private lateinit var tvBulbTitle: TextView
    /**
     * Animation now running on the shown device image; it is cancelled before being replaced and
     * when the fragment pauses.
     */
    private var colorAnimator: Animator? = null
    /**
     * Kept so that a later false confirmation event can dismiss the dialog shown earlier.
     */
    private var confirmationDialog: BleDialogFragment? = null

    // The topmost child of the switcher is the device currently shown
    private fun getBleDeviceView() = lightIconSwitcher.getChildAt(lightIconSwitcher.childCount - 1) as? BleDeviceWrapperView

    /**
     * Runs when the view is created, on each selector update and on each selector-screen route, so
     * both containers always follow the latest selector data.
     */
    private fun handleDeviceOOBViewVisibility() {
        val selectorData = bleOOBViewModel.selectorData.value
        if (BleSelectorHelper.isDeviceSelected(selectorData)) {
            searchingContainer.visibility = View.GONE
            oobSelectorContainer.visibility = View.VISIBLE
        } else {
            searchingContainer.visibility = View.VISIBLE
            oobSelectorContainer.visibility = View.GONE
        }
    }

    private fun observe() {
        bleOOBViewModel.fatalBluetoothError.observeEvent(viewLifecycleOwner) { fatalError ->
            if (fatalError) {
                BleSelectorHelper.showBleErrorDialog(requireActivity() as BaseActivity, bleOOBViewModel::onSettingsOpened)
            }
        }

        bleOOBViewModel.selectorData.observe(viewLifecycleOwner) { selectorData ->
            if (BleSelectorHelper.isDeviceSelected(selectorData)) {
                val deviceData = selectorData.bleDeviceData
                val stackData = selectorData.stackData
                val busy = deviceData.isBusy
                // Null stack data counts as not consumed, so it takes the movement branch below
                // with direction 0.
                val consumed = stackData?.wasConsumed() ?: false
                val nextEnabled = stackData?.isEnablePrevious ?: false
                val hasPrevious = bleOOBViewModel.hasPrevious()
                val hasNext = bleOOBViewModel.hasNext()
                // For example, enablePrevious true, not busy and hasPrevious true gives true; a
                // busy device makes both values false.
                val nextVisible = nextEnabled && !busy && hasPrevious
                val prevVisible = !busy && hasNext

                BleSelectorHelper.updatePreviousButton(nextVisible, prevButton)
                BleSelectorHelper.updateNextButton(prevVisible, nextButton)
                BleSelectorHelper.updateBulbTitle(requireContext(), deviceData.lightState, tvBulbTitle, fragmentManager)

                // Consumed stack data means this device was already moved into place, so only its
                // state animation restarts. Otherwise the movement is animated once and the data
                // is consumed, so the next update carrying it takes this first branch.
                if (consumed) {
                    LutLog.d(LOGGER_TAG, "Current bulb with state: ${deviceData.lightState.name}")
                    val view = getBleDeviceView()
                    val imageView = view?.bleDeviceImageView
                    // The old animator is cancelled and its listeners removed before it is
                    // replaced, so its callbacks cannot act on the new state.
                    colorAnimator?.cancel()
                    colorAnimator?.removeAllListeners()
                    colorAnimator = imageView?.getPresenter()?.getAnimationForState(deviceData.lightState)
                    colorAnimator?.start()
                } else {
                    LutLog.d(LOGGER_TAG, "Next bulb with state: ${deviceData.lightState.name}")
                    BleSelectorHelper.animateDeviceMovement(
                        requireActivity(),
                        stackData?.animateDirection ?: 0,
                        DeviceTypeEnum.getDeviceTypeFromFormFactor(stackData?.formFactor),
                        getBleDeviceView(),
                        lightIconSwitcher,
                        tvBulbTitle,
                        BleMode.DIAGNOSTIC_MODE
                    )
                    stackData?.consume()
                }
            }

            // Also runs when no device is selected, so the searching container comes back.
            handleDeviceOOBViewVisibility()
        }

        // Any route that is not a DeviceSelectorScreen closes this fragment.
        bleOOBViewModel.oobScreenFlow.observe(viewLifecycleOwner) { route ->
            if (route is DeviceSelectorScreen) {
                handleDeviceOOBViewVisibility()
            } else {
                finish()
            }
        }

        bleOOBViewModel.showConfirmationEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
                // A second dialog is not created while the one held here is visible.
                if (confirmationDialog?.isVisible != true) {
                    confirmationDialog = BleDialogFragment.newInstance(
                        getString(R.string.lbl_oob_confirm_title),
                        getString(R.string.lbl_oob_confirm_devices_text),
                        getString(R.string.lbl_reset_this_device),
                        getString(R.string.btn_title_cancel),
                        { bleOOBViewModel.onConfirmationDeactivatePressed() },
                        { bleOOBViewModel.onConfirmationScreenClear() },
                        { checked -> bleOOBViewModel.showResetConfirmation = checked.not() }
                    )
                    confirmationDialog?.show(requireActivity().supportFragmentManager, null)
                }
            } else {
                // A false event dismisses the held dialog and drops the reference, so the next
                // true event builds a new one.
                confirmationDialog?.dismiss()
                confirmationDialog = null
            }
        }

        bleOOBViewModel.failedToOOBDeviceError.observeEvent(viewLifecycleOwner) {
            showOOBDeviceError()
        }

        nextButton.setOnClickListener { bleOOBViewModel.onNextPressed() }
        prevButton.setOnClickListener { bleOOBViewModel.onPreviousPressed() }
    }

    private fun showOOBDeviceError() {
        (requireActivity() as BaseActivity).showAlertDialog(
            getString(R.string.alert_title_error),
            getString(R.string.oob_error_message)
        )
    }

    /**
     * observe() runs here because it reads views that onViewCreated assigned, and that call comes
     * earlier in the lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ble_device_oob_layout, container, false)
    }

    /**
     * Stops the state animation while paused; the next consumed update starts a new one.
     */
    override fun onPause() {
        super.onPause()
        colorAnimator?.cancel()
        colorAnimator?.removeAllListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchingContainer = view.findViewById(R.id.searching_container)
        oobSelectorContainer = view.findViewById(R.id.oob_selector_container)
        nextButton = view.findViewById(R.id.btn_next)
        lightIconSwitcher = view.findViewById(R.id.img_light_container)
        prevButton = view.findViewById(R.id.btn_previous)
        tvBulbTitle = view.findViewById(R.id.tv_bulb_title)

        // Tapping reset asks the view model to deactivate the device and also records an analytics
        // event.
        view.findViewById<Button>(R.id.btn_reset_device).setOnClickListener {
            bleOOBViewModel.onDeactivateDevicePressed()
            BleAnalyticsHelper.tagEvent(R.string.analytics_event_standalone_deactivate_device)
        }

        // Sets the first visibility from the current selector data before any observer has fired.
        handleDeviceOOBViewVisibility()
    }
}
