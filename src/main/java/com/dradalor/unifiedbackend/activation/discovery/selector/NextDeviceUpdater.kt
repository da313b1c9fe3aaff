package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition

/**
 * Moves the selection to [nextDevice]. If a device with the same serial
 * number has already been seen, its data is merged; otherwise the device is
 * appended. Then records the transition, emits changes and notifies the
 * previously and newly selected devices.
 */
internal class NextDeviceUpdater(
    private val selector: DiscoverySelector,
    private val nextDevice: IPhysicalDeviceInfo,
    private val transition: DeviceTransition
) {
    suspend operator fun invoke(info: DiscoverySelector.SeenDevicesInfo) {
        // Read before currentIndex is reassigned, so notifyDevice below gets the selection as it
        // was on entry.
        val selected = info.selected
        // Devices are matched by serial number only, so a rediscovered device replaces its entry
        // rather than duplicating it.
        var index = info.seenDevices.indexOfFirst { it.serialNumber == nextDevice.serialNumber }
        if (index != -1) {
            info.updateDevice(selector.updateDeviceData(info.seenDevices[index], nextDevice))
        } else {
            info.seenDevices.add(nextDevice)
            // The appended device is the last element, so its index is size - 1.
            index = info.seenDevices.size - 1
        }
        info.currentIndex = index
        selector.currentTransition = transition
        selector.emitChanges()
        selector.notifyDevice(selected, info.selected)
    }
}
