/*
 * Builds a device summary from a LEAP device, copying its href, name, serial number and addressed
 * state and converting its device type. The constructor is private, so creation goes only through
 * from. That method returns null when the device has no type, so every instance carries a
 * DeviceType.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.AddressedStateEnum

data class DeviceInfoDataModel private constructor(
    val href: DeviceHref,
    val name: String,
    val associatedAreaHref: AreaHref?,
    val serialNumber: UInt?,
    val deviceType: DeviceType,
    val addressedState: AddressedStateEnum
) {
    companion object {
        fun from(leapDevice: LeapDevice): DeviceInfoDataModel? {
            val deviceType = leapDevice.DeviceType
            if (deviceType != null) {
                return DeviceInfoDataModel(
                    href = leapDevice.href,
                    name = leapDevice.Name,
                    associatedAreaHref = leapDevice.AssociatedArea?.href,
                    serialNumber = leapDevice.SerialNumber,
                    deviceType = DeviceType.from(deviceType),
                    addressedState = leapDevice.AddressedState
                )
            }
            return null
        }
    }
}
