/*
 * Pairs a schedule type with its weekly schedule, serialized under the names ScheduleType and
 * WeeklySchedule.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.common.ScheduleTypeEnum
import com.dradalor.leap.common.model.WeeklySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Schedules(@SerialName("ScheduleType") val scheduleType: ScheduleTypeEnum,
                @SerialName("WeeklySchedule") val weeklySchedule: WeeklySchedule)
