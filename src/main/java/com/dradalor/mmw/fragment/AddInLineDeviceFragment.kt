/*
 * Drives discovery of in-line devices from this screen. A tap on the find button goes through the
 * view model, which either starts discovery right away or first shows a power-cycle alert whose
 * Continue action starts it. The DeviceFinder must be supplied through setDeviceFinder before
 * discovery. It reports running counts to onDeviceFound, which refreshes the progress dialog, and
 * finishes in onComplete, which caches any found devices and picks an outcome. The listener is
 * registered on attach and cleared on detach, and finding is stopped when the view is destroyed or
 * the progress dialog is cancelled.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum
import com.dradalor.mmw.common.enums.device.DeviceErrorCodeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.DeviceFinder
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.Theme
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Fragment for an In-Line device addressing user interface.
 */
class AddInLineDeviceFragment() : BaseFragment(), View.OnClickListener,
    DeviceFinder.DiscoveryUpdateListener {
    /**
     * onAttach registers this fragment as the listener only if the finder is already set, so
     * setDeviceFinder has to be called before the fragment attaches for updates to arrive.
     */
    private var deviceFinder: DeviceFinder? = null
    internal var addInLineDeviceViewModel = AddInLineDeviceViewModel()
    /**
     * Shared by the initial and the count-refreshing progress dialogs, so cancelling either one
     * also stops the finder.
     */
    private val onDiscoveryCancelClickListener =
        DialogInterface.OnCancelListener { dialog ->
            dialog.dismiss()
            deviceFinder?.stopFinding()
        }

    /**
     * Starts DeviceFinder discovery.
     */
    fun startDiscovery() {
        // This throws IllegalStateException before any dialog is shown, and it sits outside the
        // try below, so the exception reaches the caller.
        checkNotNull(deviceFinder) { "DeviceFinder not set, remember to call setDeviceFinder method" }
        baseActivity.showProgressDialog(
            L10n.progressMessagePluralInlineDeviceFound(0),
            onDiscoveryCancelClickListener
        )
        // requireArguments throws IllegalStateException when the fragment has no arguments; it is
        // caught here, so the filter and start calls are skipped.
        try {
            val category =
                requireArguments().getSerializable("device_category") as DeviceCategoryEnum
            // The filter is set before startFinding so that only devices of the type for the
            // requested category are counted.
            deviceFinder?.setFilter(DeviceUtils.getDeviceType(category))
            deviceFinder?.startFinding()
        } catch (_: IllegalStateException) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        deviceFinder?.setDiscoveryUpdateListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The view model decides whether startDiscovery runs now or only after the user picks
            // Continue on its alert.
            R.id.btn_find_device -> addInLineDeviceViewModel.findDeviceButtonClicked { startDiscovery() }
            R.id.device_addressing_info_container -> {
                val pressFragment = AddDeviceByButtonPressFragment()
                pressFragment.disableActivityEventJammer()
                // The same argument bundle is passed along, so the button-press screen gets the
                // same device category.
                pressFragment.arguments = this.arguments
                baseActivity.replaceFragment(pressFragment)
            }
        }
    }

    /**
     * The branch order matters. A clean finish caches the result and resets the stack if anything
     * was found, or offers help otherwise. An error with devices found, for example a timeout
     * after 2 devices, still caches them before the error code is looked at. The
     * addressing-in-progress error is only reported when nothing was found.
     */
    override fun onComplete(ex: Exception?) {
        baseActivity.hideProgressDialog()
        val discoveredDevices = deviceFinder?.foundDevices
        when {
            ex == null -> {
                // The list is cached even when it is null or empty.
                ApplicationCache.getInstance().put("discovered_devices", discoveredDevices)
                if (!CommonUtils.isNullOrEmpty(discoveredDevices)) {
                    resetFragmentStack(null)
                } else {
                    baseActivity.showAlertDialog(getString(R.string.lst_item_help),
                        { _, _ ->
                            replaceFragment(
                                TroubleshootFindingInlineDeviceFragment()
                            )
                        }, getString(R.string.btn_title_cancel), null, null,
                        getString(R.string.alert_message_no_device_discovered))
                }
            }
            !CommonUtils.isNullOrEmpty(discoveredDevices) -> {
                ApplicationCache.getInstance().put("discovered_devices", discoveredDevices)
                baseActivity.showAlertDialog({ _, _ -> resetFragmentStack(null) },
                    getString(R.string.alert_message_timeout_during_discovery))
            }
            ex is LeapExceptionModel && ex.getErrorCode() == DeviceErrorCodeEnum.DeviceAddressingInProgress.value -> {
                baseActivity.showAlertDialog(getString(R.string.alert_message_discovery_already_in_progress))
            }
            else -> {
                baseActivity.showAlertDialog(getString(R.string.err_request_timeout))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_device_from_app_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps discovery from running on once the view is gone.
        deviceFinder?.stopFinding()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the finder's reference to this fragment once it is detached.
        deviceFinder?.setDiscoveryUpdateListener(null)
    }

    /**
     * totalCount is the running total, so each call shows the progress dialog again with the new
     * number, e.g. 3 after the third device.
     */
    override fun onDeviceFound(totalCount: Int) {
        // A device was found, update the progress dialog with the total count.
        baseActivity.showProgressDialog(
            L10n.progressMessagePluralInlineDeviceFound(totalCount),
            onDiscoveryCancelClickListener
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val findDevice = view.findViewById<Button>(R.id.btn_find_device)
        val addressingContainer =
            view.findViewById<View>(R.id.device_addressing_info_container)
        // Tint button with accent color in background.
        findDevice.background = ViewUtils.multiplyWithColor(findDevice.background,
            ViewUtils.getColorFromAttributes(
                activity, R.attr.colorAccent))
        // Both views route to onClick, which dispatches on the view id.
        findDevice.setOnClickListener(this)
        addressingContainer.setOnClickListener(this)
        val alertView = view.findViewById<ComposeView>(R.id.compose_view)
        // Disposes the composition together with the fragment's view lifecycle, not the fragment's
        // own.
        alertView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        alertView.setContent {
            val colorTheme = ThemeResourceProvider.getTheme(requireActivity().resources)
            // Theme values other than white and black give null, so no theme is forced.
            val baseTheme = when (colorTheme) {
                ThemeEnum.WhiteTheme -> Theme.Light
                ThemeEnum.BlackTheme -> Theme.Dark
                else -> null
            }
            DesignSystemTheme(forcedTheme = baseTheme) {
                // Shows whatever alert the view model's LiveData holds; hideAlert clears it by
                // setting null.
                OverlayPresenter(null, alert = addInLineDeviceViewModel.getAlert()) {}
            }
        }
        // automatically start discovery
        if (requireArguments().getBoolean("start_discovery")) {
            startDiscovery()
            // Discovery shouldn't start again without explicit request (rotating screen for example)
            requireArguments().remove("start_discovery")
        }
    }

    /**
     * Sets the deviceFinder to be used for in-line device discovery.
     *
     * @param deviceFinder - DeviceFinder instance for finding in-line devices.
     */
    fun setDeviceFinder(deviceFinder: DeviceFinder?) {
        // Only stores the finder; listener registration happens in onAttach.
        this.deviceFinder = deviceFinder
    }

}
