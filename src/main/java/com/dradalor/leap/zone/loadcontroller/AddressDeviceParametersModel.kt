/*
 * Serializable serial number plus device class parameters; IPv6Properties defaults to null, so
 * decoded input may omit it.
 */
package com.dradalor.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
data class AddressDeviceParametersModel(
    val SerialNumber: UInt,
    val DeviceClassParameters: DeviceClassParametersModel,
    val IPv6Properties: IPv6Properties? = null,
)
