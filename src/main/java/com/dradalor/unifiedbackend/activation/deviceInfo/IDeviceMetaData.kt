/*
 * Declares device metadata as a device class enum plus boolean capability checks, and leaves each
 * answer to the implementation.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum

interface IDeviceMetaData {
    val deviceClassEnum: DeviceClassEnum
    fun isShade(): Boolean
    fun isDelayedShade(): Boolean
    fun isOneWayDevice(): Boolean
    fun isHybridKeypad(): Boolean
    fun isCCXLightSource(): Boolean
}
