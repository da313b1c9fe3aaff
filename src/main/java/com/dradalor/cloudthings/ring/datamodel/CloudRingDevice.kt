/*
 * Jackson-bound record for one device from the device list, mapping each event type to a string.
 */
package com.dradalor.cloudthings.ring.datamodel

import com.fasterxml.jackson.annotation.JsonProperty

data class CloudRingDevice(
    @JsonProperty("name") val name: String,
    @JsonProperty("type") val type: RingDeviceType,
    @JsonProperty("description") val description: String,
    @JsonProperty("events") val events: Map<EventType, String>
)
