/*
 * Holds a serializable weekly schedule update with one field per weekday, each wrapping a
 * LeapResource whose daily schedule href is encoded by DailyScheduleHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.data.ExplicitOptional
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class WeeklyScheduleUpdate(
    val Sunday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Monday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Tuesday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Wednesday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Thursday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Friday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Saturday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
)
