/*
 * Holds one device's status record, pairing its availability resource with its device definition
 * for kotlinx serialization.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.devicedefinition.model.DeviceResourceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails unless both the DeviceStatus and Device keys
 * are present.
 */
@Serializable
data class LeapDeviceStatusModel (
    @SerialName("DeviceStatus")
    val deviceStatus: DeviceAvailabilityResource,
    @SerialName("Device")
    val device: DeviceResourceModel,
)
