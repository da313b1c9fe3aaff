/*
 * Nullable, mutable hour and minute integers read from the JSON keys "Hour" and "Minute".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapTimeOfDayModel(
    @field:JsonProperty("Hour")
    var hours: Int? = null,
    @field:JsonProperty("Minute")
    var minutes: Int? = null
)
