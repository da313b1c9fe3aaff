/*
 * Serializable model with one DeviceOffline flag, required when decoding because it has no
 * default.
 */
package com.dradalor.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
data class UnaddressDeviceParametersModel(
    val DeviceOffline: Boolean,
)
