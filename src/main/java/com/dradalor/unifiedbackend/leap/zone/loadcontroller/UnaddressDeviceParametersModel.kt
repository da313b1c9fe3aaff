/*
 * Serializable model with one Boolean, DeviceOffline, serialized under that exact property name.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
data class UnaddressDeviceParametersModel(
    val DeviceOffline: Boolean
)
