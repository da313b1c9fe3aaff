/*
 * Lists the outcomes of a delete-device flow, each carrying the affected device.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice

sealed class DeleteDeviceResult(val device: DaugoDevice) {
    class DeviceDeleted(
        device: DaugoDevice,
    ) : DeleteDeviceResult(device = device)

    class DeviceDeactivated(
        device: DaugoDevice,
    ) : DeleteDeviceResult(device = device)

    /**
     * Only this outcome also carries the reference of the control station that was deleted
     * together with the device.
     */
    class ControlStationDeleted(
        device: DaugoDevice,
        val controlStation: ControlStationHref,
    ) : DeleteDeviceResult(device = device)

    class Canceled(
        device: DaugoDevice,
    ) : DeleteDeviceResult(device = device)
}
