/*
 * Serializable action string plus LeapDeviceClass; the PascalCase property names are used
 * unchanged as the encoded keys.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceClass

import kotlinx.serialization.Serializable

@Serializable
data class DeviceClassParametersModel(
    val Action: String,
    val DeviceClass: LeapDeviceClass,
)
