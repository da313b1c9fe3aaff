/*
 * Serializable wrapper that nests one DeviceCreateModel under the property name Device.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class GangedDeviceCreateModel(
    val Device: DeviceCreateModel
)
