/*
 * Wraps a list of daily schedules as a serializable response body whose contents are exposed
 * through the value property it overrides.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization of the list goes through SafeDailySchedulesSerializer, and the field appears under
 * the name DailySchedules rather than value.
 */
@Serializable
class MultipleDailyScheduleDefinition(
    @Serializable(SafeDailySchedulesSerializer::class)
    @SerialName("DailySchedules")
    override val value: List<LeapDailySchedule>
) : LeapResponseBody<List<LeapDailySchedule>>()
