/*
 * Serializable pairing of an unsigned serial number with device-class parameters, which may be
 * null.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
data class AddressDeviceParametersModel(
    val SerialNumber: UInt,
    val DeviceClassParameters: DeviceClassParametersModel?
)
