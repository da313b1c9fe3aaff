package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines a multi-daily schedule definition
 *
 * @param value the list of daily schedules
 */
@Serializable
class MultipleDailyScheduleDefinition (
    @SerialName("DailySchedules")
    @Serializable(with = SafeDailySchedulesSerializer::class)
    override val value: List<DailySchedule>
) : ResponseBody<List<DailySchedule>>()
