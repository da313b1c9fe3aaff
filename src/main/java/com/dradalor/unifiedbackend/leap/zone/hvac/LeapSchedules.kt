/*
 * Pairs a schedule type with a weekly schedule, serialized under the keys "ScheduleType" and
 * "WeeklySchedule".
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.ScheduleTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.WeeklySchedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding throws a missing-field error when either key is
 * absent.
 */
@Serializable
class LeapSchedules(
    @SerialName("ScheduleType")
    val scheduleType: ScheduleTypeEnum,
    @SerialName("WeeklySchedule")
    val weeklySchedule: WeeklySchedule
)
