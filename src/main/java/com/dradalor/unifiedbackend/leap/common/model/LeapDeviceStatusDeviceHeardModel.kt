/*
 * Wraps a LeapDeviceHeardModel under a single DeviceHeard key, so serialization nests it one level
 * deep.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceHeardModel
import kotlinx.serialization.Serializable

@Serializable
data class LeapDeviceStatusDeviceHeardModel(
    val DeviceHeard: LeapDeviceHeardModel
)
