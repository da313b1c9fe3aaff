/*
 * Declares suspend operations that read HVAC zone status and schedules and update daily events,
 * daily schedules and weekly schedules, each addressed by its own typed href. Every operation
 * wraps its outcome in a Result, and the updates return nullable models.
 */
package com.dradalor.unifiedbackend.hvac.data.repository

import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailyEventUpdate
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DailyScheduleUpdate
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.WeeklyScheduleUpdate
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneHref

interface IHvacRepo {
    /**
     * Gets the HVAC status of all zones.
     */
    suspend fun getAllHvacStatus(): Result<List<IHvacZoneStatusExpanded>>

    /**
     * Takes a zone href and lists the daily schedules found under that zone.
     */
    suspend fun getAllDailySchedules(href: ZoneHref): Result<List<DailySchedule>>

    /**
     * Returns the read model DailyEventRead, while updateDailyEvent returns DailyEvent.
     */
    suspend fun getAllDailyEvents(href: DailyScheduleHref): Result<List<DailyEventRead>>

    /**
     * The Result can succeed with a null event, so callers must handle an empty success.
     */
    suspend fun updateDailyEvent(href: DailyEventHref, event: DailyEventUpdate): Result<DailyEvent?>

    suspend fun updateDailySchedule(href: DailyScheduleHref, schedule: DailyScheduleUpdate): Result<DailySchedule?>

    suspend fun updateWeeklySchedule(href: WeeklyScheduleHref, schedule: WeeklyScheduleUpdate): Result<WeeklySchedule?>
}
