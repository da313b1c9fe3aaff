/*
 * Exposes the area handler's check for whether a CCA device of the given type exists in the area
 * as a one-argument function, returning its boolean unchanged.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler

internal class IsCcaDeviceExistInAreaFunction(
    private val areaHandler: AreaHandler
) : Function1<DeviceType, Boolean> {
    override fun invoke(deviceType: DeviceType): Boolean {
        return areaHandler.isCcaDeviceExistInArea(discoveredDevice = deviceType)
    }
}
