/*
 * Holds one LeapWeeklySchedule value, read from or written to a body under the key
 * "WeeklySchedule", through kotlinx serialization.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.hvac.LeapWeeklySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneWeeklyScheduleDefinitionResponse(
    @SerialName("WeeklySchedule")
    val weeklySchedule: LeapWeeklySchedule
)
