/*
 * Serializable pair of an Action string and a DeviceClass, nested in AddressDeviceParametersModel.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.common.model.DeviceClass
import kotlinx.serialization.Serializable

@Serializable
data class DeviceClassParametersModel(
    val Action: String,
    val DeviceClass: DeviceClass,
)
