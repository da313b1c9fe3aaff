/*
 * Serializable pairing of a GangedDevice with its unsigned, never-negative GangPosition.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class GangedDeviceModel(
    val GangPosition: UInt,
    val Device: GangedDevice
)
