/*
 * Holds a flattened weekly schedule whose days map each weekday to a schedule href, or to null.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import java.time.DayOfWeek
import kotlinx.serialization.Serializable

@Serializable(with = WeeklyScheduleSerializer::class)
class WeeklySchedule(
    val href: String,
    val days: Map<DayOfWeek, String?>
)
