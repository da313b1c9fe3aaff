/*
 * Models a partial update to a weekly schedule as seven per-day fields, each a resource referring
 * to a daily schedule whose href is encoded through DailyScheduleHrefSerializer. Every field
 * defaults to ExplicitOptional.Absent, so a caller sets only the days it wants to include.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.leap.datamodel.ExplicitOptional
import kotlinx.serialization.Serializable

/**
 * The nullable type inside ExplicitOptional gives each day three states: Absent, present with
 * null, or present with a resource, so an explicit null stays distinguishable from an omitted day.
 */
@Serializable
public data class WeeklyScheduleUpdate(
    val Sunday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Monday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Tuesday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Wednesday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Thursday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Friday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
    val Saturday: ExplicitOptional<LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>?> = ExplicitOptional.Absent,
)
