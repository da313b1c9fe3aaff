/*
 * Maps a response's single "DailySchedule" object to dailySchedule with the default serializer,
 * unlike the list form.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.hvac.LeapDailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneDailyScheduleDefinitionResponse(
    @SerialName("DailySchedule")
    val dailySchedule: LeapDailySchedule
)
