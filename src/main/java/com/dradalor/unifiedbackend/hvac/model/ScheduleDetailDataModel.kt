/*
 * Bundles a daily schedule's href and name with a weekly schedule href and its set of weekdays.
 */
package com.dradalor.unifiedbackend.hvac.model

import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.WeeklyScheduleHref
import java.time.DayOfWeek

data class ScheduleDetailDataModel(
    val dailyScheduleHref: DailyScheduleHref,
    val dailyScheduleName: String,
    val weeklyScheduleHref: WeeklyScheduleHref,
    val weekdays: Set<DayOfWeek>
)
