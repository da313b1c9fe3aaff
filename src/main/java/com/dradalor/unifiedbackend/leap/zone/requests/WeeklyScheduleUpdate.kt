package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.zone.hvac.DailyScheduleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Object used to update the HVAC weekly schedule.
 */
@Serializable
class WeeklyScheduleUpdate(
    @SerialName("Sunday")
    val sunday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Monday")
    val monday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Tuesday")
    val tuesday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Wednesday")
    val wednesday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Thursday")
    val thursday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Friday")
    val friday: DailyScheduleSelection = DailyScheduleSelection.Unmodified(),
    @SerialName("Saturday")
    val saturday: DailyScheduleSelection = DailyScheduleSelection.Unmodified()
)
