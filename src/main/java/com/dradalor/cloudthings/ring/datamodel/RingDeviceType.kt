/*
 * Device kinds keyed by their JSON names; unknown names become Unsupported when the mapper enables
 * enum defaults.
 */
package com.dradalor.cloudthings.ring.datamodel

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class RingDeviceType {
    @JsonProperty("video_doorbell") Doorbell,
    @JsonProperty("camera") Camera,
    @JsonEnumDefaultValue @JsonProperty("unsupported") Unsupported
}
