/*
 * Top-level JSON body wrapping the "devices" array of cloud devices.
 */
package com.dradalor.cloudthings.ring.datamodel

import com.fasterxml.jackson.annotation.JsonProperty

data class RingDevicesResponse(
    @JsonProperty("devices") val devices: List<CloudRingDevice>
)
