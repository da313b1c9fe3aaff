package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum

/**
 * A device class plus yes/no flags describing the device's kind.
 */
interface IDeviceMetaData {
    val deviceClassEnum: DeviceClassEnum
    val isShade: Boolean
    val isDelayedShade: Boolean
    val isOneWayDevice: Boolean
    val isHybridKeypad: Boolean
    val isCCXLightSource: Boolean
}
