/*
 * A function object that, applied to a control-station map, removes the given device, by its href,
 * from the station stored under the captured station href.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.logger.Logger

internal class ControlStationDeviceRemover(val controlStationHref: ControlStationHref, val device: DaugoDevice): (MutableControlStationMap) -> Unit {
    override fun invoke(map: MutableControlStationMap) {
        val controlStation = map.get(controlStationHref)
        if (controlStation != null) {
            controlStation.removeDevice(device.href)
        }
        else
        {
            // A missing station is not treated as an exception: the call only logs the error and
            // returns.
            Logger.error("Tried to remove a device from a control station that does not exist")
        }
    }
}
