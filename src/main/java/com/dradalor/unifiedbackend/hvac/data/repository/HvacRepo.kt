/*
 * Reads and updates HVAC zone data through two data sources: zone status comes from the zone
 * source, and daily events, daily schedules and schedule updates go to the schedule source. Each
 * read passes its response through flatten to produce a Result. Each update wraps its model in a
 * matching request body and maps the response to its body value. The class keeps no state beyond
 * the two sources, so calls need no set order.
 */
package com.dradalor.unifiedbackend.hvac.data.repository

import com.dradalor.leap.common.leapdatasource.IScheduleLeapDataSource
import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailyEventUpdate
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DailyScheduleUpdate
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.WeeklyScheduleUpdate
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyscheduleUrl
import com.dradalor.leap.common.url.queryParent
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.leap.common.url.query
import com.dradalor.leap.zone.constants.ZoneControlType

class HvacRepo(private val dataSource: IZoneLeapDataSource,private val scheduleDataSource:IScheduleLeapDataSource):IHvacRepo {
    override suspend fun getAllHvacStatus(): Result<List<IHvacZoneStatusExpanded>> {
        // The query names only single and dual set point HVAC zones, and filterIsInstance then
        // drops any item not implementing IHvacZoneStatusExpanded instead of failing. A failed
        // read stays a failure, since map touches only success.
        return dataSource.read(ZoneStatusExpandedUrl.query(listOf( ZoneControlType.SingleSetPointHVAC, ZoneControlType.DualSetPointHVAC) )).flatten().map { list ->
            list.filterIsInstance<IHvacZoneStatusExpanded>()
        }
    }

    override suspend fun getAllDailyEvents(href: DailyScheduleHref): Result<List<DailyEventRead>> {
        // Events are read from the dailyevent link carried by the schedule href itself.
        return scheduleDataSource.read(href.dailyevent).flatten()
    }

    override suspend fun getAllDailySchedules(href: ZoneHref): Result<List<DailySchedule>> {
        // Schedules are found by querying for those whose parent is the given zone.
        return scheduleDataSource.read(DailyscheduleUrl.queryParent(href)).flatten()
    }


    override suspend fun updateDailyEvent(href: DailyEventHref, event: DailyEventUpdate): Result<DailyEvent?> {
        val body = DailyEventUpdateBody(event)
        // A success with no body yields null rather than a failure, and the two updates below
        // behave the same way.
        return scheduleDataSource.update(href,body).map { it.body?.value }
    }

    override suspend fun updateDailySchedule(href: DailyScheduleHref, schedule: DailyScheduleUpdate): Result<DailySchedule?> {
        val body = DailyScheduleUpdateBody(schedule)
        return scheduleDataSource.update(href,body).map { it.body?.value }
    }

    override suspend fun updateWeeklySchedule(href: WeeklyScheduleHref, schedule: WeeklyScheduleUpdate): Result<WeeklySchedule?> {
        val body = WeeklyScheduleUpdateBody(schedule)
        return scheduleDataSource.update(href,body).map { it.body?.value }

    }

}
