/*
 * Holds one required, mutable enabled-state string under the JSON key "EnabledState".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapTimeClockStatusModel(
    @field:JsonProperty("EnabledState")
    var enabledState: String
)
