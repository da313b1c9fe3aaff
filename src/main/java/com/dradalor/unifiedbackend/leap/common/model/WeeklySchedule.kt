/*
 * Models a weekly schedule as its own href plus a map from each weekday to that day's schedule
 * href, or null.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHref

import java.time.DayOfWeek

import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through WeeklyScheduleSerializer, which only supports decoding.
 */
@Serializable(with = WeeklyScheduleSerializer::class)
class WeeklySchedule (
    val href: WeeklyScheduleHref,
    val days: Map<DayOfWeek, DailyScheduleHref?>
)
