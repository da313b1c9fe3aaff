/*
 * Outcomes that a delete strategy returns on the Right side of its Either, each holding the
 * LogicalDevice acted on; only ControlStationDeleted also carries a control station href.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice

sealed class DeleteDeviceResult(val device: LogicalDevice) {
    class ControlStationDeleted(
        device: LogicalDevice,
        val controlStation: ControlStationHref
    ) : DeleteDeviceResult(device)

    class DeviceDeleted(device: LogicalDevice) : DeleteDeviceResult(device)
    class DeviceDeactivated(device: LogicalDevice) : DeleteDeviceResult(device)
    class Canceled(device: LogicalDevice) : DeleteDeviceResult(device)
}
