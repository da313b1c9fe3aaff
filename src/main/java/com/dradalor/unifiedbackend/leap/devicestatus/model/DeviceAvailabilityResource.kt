/*
 * Holds a device's availability, decoded from the "Availability" key; it stays null when that key
 * is absent.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceAvailabilityResource(
    @SerialName("Availability") val availability: DeviceStatusTypeEnum? = null,
)
