/*
 * Mutable holder for a name and a list of LeapEventModel entries, keyed "Name" and
 * "TimeclockEvents".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapTimeClockModel(
    @field:JsonProperty("Name")
    var name: String? = null,
    @field:JsonProperty("TimeclockEvents")
    var events: List<LeapEventModel>? = null)
    : LeapHrefModel()
