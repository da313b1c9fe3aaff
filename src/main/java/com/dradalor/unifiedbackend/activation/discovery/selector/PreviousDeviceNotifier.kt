package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState

/**
 * Cleans up the previously selected device when the selection moves to a
 * device with a different serial number.
 */
internal class PreviousDeviceNotifier(
    private val selector: DiscoverySelector,
) {
    suspend operator fun invoke(
        previousDevice: IPhysicalDeviceInfo?,
        currentDevice: IPhysicalDeviceInfo?
    ) {
        // Same serial number, or both null, means the selection did not change and there is
        // nothing to clean up.
        if (previousDevice?.serialNumber == currentDevice?.serialNumber) return
        // No previous selection means nothing to stop or remove.
        val previous = previousDevice ?: return
        if (previous is BleDeviceInfo || (previous is CcaDeviceInfo && currentDevice !is CcaDeviceInfo)) {
            // BLE devices, and CCA devices not followed by another CCA device, stop identifying
            selector.deviceIdentificationManager.stopIdentify(previous, {})
        } else {
            // A CCA device followed by another CCA device, or a device of another type, is set
            // back to CONNECTED instead of being told to stop identifying.
            previous.deviceState = PhysicalDeviceState.CONNECTED
        }
        // In touchless mode the previous device stays in the discovered list.
        if (!selector.touchlessMode) {
            selector.removeDiscoveredDevice(previous.serialNumber)
        }
    }
}
