/*
 * Wraps a physical device's serial number and class, and derives the DeviceClassEnum once so that
 * capability checks and class comparisons use the enum.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.daugo.datamodel.isCCXLightSource
import com.dradalor.unifiedbackend.daugo.datamodel.isDelayedShade
import com.dradalor.unifiedbackend.daugo.datamodel.isHybridKeypad
import com.dradalor.unifiedbackend.daugo.datamodel.isOneWayDevice
import com.dradalor.unifiedbackend.daugo.datamodel.isShade

data class PhysicalDeviceMetaData(
    val serialNumber: UInt,
    val deviceClass: DeviceClass
) : IDeviceMetaData {
    /**
     * This is computed at construction rather than taken as a constructor parameter, so it plays
     * no part in the data class's equals, hashCode or copy.
     */
    override val deviceClassEnum: DeviceClassEnum = DeviceClassEnum.from(deviceClass)

    override fun isCCXLightSource(): Boolean = deviceClassEnum.isCCXLightSource()

    override fun isDelayedShade(): Boolean = deviceClassEnum.isDelayedShade()

    override fun isHybridKeypad(): Boolean = deviceClassEnum.isHybridKeypad()

    override fun isOneWayDevice(): Boolean = deviceClassEnum.isOneWayDevice()

    override fun isShade(): Boolean = deviceClassEnum.isShade()
}
