package com.dradalor.unifiedbackend.hvac

import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.hvac.model.DailyScheduleModel
import java.time.DayOfWeek

/**
 * A day is included only when its href equals the requested one; a schedule shared by several days
 * returns all of them.
 */
object HvacScheduleHelper {

    /**
     * Get a (possibly empty) set of weekdays that a desired HVAC DailyScheduleHref is attached to.
     */
    fun getDailyScheduleDays(
        dailySchedule: DailyScheduleModel,
        weeklySchedule: WeeklySchedule
    ): Set<DayOfWeek> = getDailyScheduleDays(dailySchedule.href, weeklySchedule)

    /**
     * Get a (possibly empty) set of weekdays that a desired HVAC DailyScheduleHref is attached to.
     */
    fun getDailyScheduleDays(
        dailyScheduleHref: DailyScheduleHref,
        weeklySchedule: WeeklySchedule,
    ): Set<DayOfWeek> = weeklySchedule.days.mapNotNull { (weekday, dailyScheduleHrefValue) ->
        weekday.takeIf { dailyScheduleHref == dailyScheduleHrefValue }
    }.toSet()
}
