/*
 * Bundles a device's status with its device model for serialization.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceExpandedStatus(
    val DeviceStatus: DeviceStatus, val Device: DeviceModel
)
