/*
 * Pairs a schedule type with optional daily start and end times from "DailyScheduleProperties";
 * both default to null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.ScheduleType

data class LeapScheduleModel(
    @JsonProperty("ScheduleType")
    val scheduleType: ScheduleType? = null,
    @JsonProperty("DailyScheduleProperties")
    val dailyScheduleProperties: LeapSchedulePropertiesModel? = null,
)
