/*
 * Pairs a required LeapHrefModel under "Timeclock" with a required enabled-state string under
 * "EnabledState".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapTimeClockStatusResponseModel(
    @field:JsonProperty("Timeclock")
    var timeclock: LeapHrefModel,
    @field:JsonProperty("EnabledState")
    var enabledState: String)
    : LeapHrefModel()
