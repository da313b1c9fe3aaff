/*
 * Holds optional "StartTime" and "EndTime" values, each a LeapTimeModel defaulting to null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapSchedulePropertiesModel(
    @JsonProperty("StartTime")
    val startTime: LeapTimeModel? = null,
    @JsonProperty("EndTime")
    val endTime: LeapTimeModel? = null,
)
