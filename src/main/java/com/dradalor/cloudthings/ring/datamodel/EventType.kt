/*
 * Event kinds read from the JSON strings "rung" and "motion".
 */
package com.dradalor.cloudthings.ring.datamodel

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class EventType {

    @JsonProperty("rung") Rung,
    @JsonProperty("motion") Motion,
    /**
     * Used for unrecognised names only when the mapper enables reading unknown enum values as the
     * default.
     */
    @JsonEnumDefaultValue Unknown,

}
