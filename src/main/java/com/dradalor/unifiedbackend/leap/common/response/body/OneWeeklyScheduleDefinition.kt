/*
 * Wraps a LeapWeeklySchedule as a LeapResponseBody whose value is read and written under the
 * single key WeeklySchedule.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapWeeklySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneWeeklyScheduleDefinition(
    @SerialName("WeeklySchedule") override val value: LeapWeeklySchedule
) : LeapResponseBody<LeapWeeklySchedule>()
