/*
 * Binds each emitted DiscoveryLAG to the views of a DeviceActivationFragment. The device
 * container, the menu bottom sheet, the error top sheet and the activation mode view each get
 * their matching attribute, often along with an action object built around the fragment. A null
 * event hides the device container instead. After either branch, the zone section list is observed
 * into the fragment's adapter.
 */
package com.dradalor.mmw.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.kmm.ActivationMenuBottomSheetView
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.liveattribute.readable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryLagCollector(
    private val fragment: DeviceActivationFragment,
    private val scope: CoroutineScope
) : FlowCollector<DiscoveryLAG?> {
    /**
     * Called for each value the flow delivers. Each non-null event rebinds every view to that
     * event's attributes.
     */
    override suspend fun emit(event: DiscoveryLAG?) {
        LutLog.i(fragment.LOGGER_TAG, "Received event for DiscoveryLAG: $event")

        event?.let {
            // Shown again here in case an earlier null emission hid it.
            fragment.deviceContainer.visibility = View.VISIBLE

            fragment.deviceContainer.bindToSelectedDevice(it.selectedDevice)
            fragment.deviceContainer.bindToNext(it.next)

            // The two menu bindings after this line use a safe cast, so they are skipped when
            // menuBottomSheet is not an ActivationMenuBottomSheetView.
            fragment.deviceContainer.bindToPrevious(it.previous)

            (fragment.menuBottomSheet as? ActivationMenuBottomSheetView)?.bindToRefresh(
                it.refreshDiscovery, RestartDiscoveryAction(fragment, fragment.deviceContainer)
            )

            (fragment.menuBottomSheet as? ActivationMenuBottomSheetView)?.bindToChannelChange(
                it.channelChange, CloseMenuAction(fragment)
            )


            fragment.deviceContainer.bindToSearch(
                discoveryLAG = it,
                activity = fragment.requireActivity()
            )

            fragment.deviceContainer.bindToInstruction(
                scope = fragment.lifecycleScope,
                instructionAttr = it.logicalDeviceInstruction,
                logicalDeviceAttr = it.logicalDevice
            )

            fragment.deviceContainer.bindToAllClaimedStatus(
                allClaimedStatus = it.allClaimedStatus
            )

            fragment.associationErrorTopSheet.bindToBannerButton(it.retryOperation)

            fragment.associationErrorTopSheet.bindToBannerText(
                bannerMessage = it.discoveryBannerInfo,
                activity = fragment.requireActivity(),
                updateUI = DeviceContainerHeightAction(fragment)
            )

            fragment.deviceContainer.bindToDeviceStateInfo(
                discoveredDevice = it.discoveredDevice,
                activity = fragment.requireActivity(),
                showBleDeviceDisconnectedAlert = BleErrorAction(
                    view = fragment.deviceContainer,
                    fragment = fragment
                )
            )

            fragment.activationModeView?.bindToDiscoveryMode(
                modeAttribute = it.discoveryMode,
                update = DiscoveryModeAction(fragment)
            )

            // Sends the readable value to the view model each time this attribute reports. Inside
            // this lambda, it is the observer's argument, not the DiscoveryLAG, and a null
            // readable sends null.
            it.selectedDevice.observe {
                fragment.activationUseCaseViewModel.updateSelectedDeviceInfo(it.readable()?.value)
            }

        } ?: run {
            fragment.deviceContainer.visibility = View.GONE
        }

        // Sits outside both branches, so this observation is set up on every emission, null or
        // not. It is tied to the view lifecycle owner.
        fragment.activationUseCaseViewModel.getZoneSectionViewModels()
            .observe(fragment.viewLifecycleOwner, fragment.activationAdapter::setData)
    }
}
