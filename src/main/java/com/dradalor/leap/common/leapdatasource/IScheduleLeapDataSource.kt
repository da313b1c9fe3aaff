/*
 * Declares suspend reads and updates for daily schedules, their daily events and weekly schedules.
 * Both reads return paged collections. Each update targets one resource by its href, sends a
 * matching update body and returns a single-item LeapResponse, and every call wraps its outcome in
 * Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref

import kotlin.Result

interface IScheduleLeapDataSource : IConnectionDataSource {
    /**
     * Takes the IDailyscheduleUrl interface rather than a concrete href, so any URL type
     * implementing it resolves to this overload. The result is a LeapPagedResponse of
     * DailySchedule items.
     */
    suspend fun read(url: IDailyscheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>>
    /**
     * Events read here come back as DailyEventRead, a different model from the DailyEvent that the
     * event update returns, so code comparing the two needs its own mapping.
     */
    suspend fun read(url: DailyScheduleHrefDailyevent): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>
    suspend fun update(url: DailyScheduleHref, body: DailyScheduleUpdateBody): Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>>
    suspend fun update(url: DailyEventHref, body: DailyEventUpdateBody): Result<LeapResponse<OneDailyEventDefinition, DailyEvent>>
    suspend fun update(url: WeeklyScheduleHref, body: WeeklyScheduleUpdateBody): Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>>
}
