/*
 * Bundles a device status and its device into one kotlinx-serializable value; the capitalized
 * property names become the serialized keys.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceStatus
import kotlinx.serialization.Serializable

@Serializable
data class LeapDeviceExpandedStatus(
    val DeviceStatus: LeapDeviceStatus,
    val Device: LeapDevice
)
