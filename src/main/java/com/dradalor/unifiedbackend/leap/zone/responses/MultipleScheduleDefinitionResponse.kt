/*
 * Wraps a response body whose "DailySchedules" array becomes the schedules list, decoded by
 * SafeScheduleSerializer instead of the generated list serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.hvac.LeapDailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleScheduleDefinitionResponse(
    @SerialName("DailySchedules")
    @Serializable(with = SafeScheduleSerializer::class)
    val schedules: List<LeapDailySchedule>
)
