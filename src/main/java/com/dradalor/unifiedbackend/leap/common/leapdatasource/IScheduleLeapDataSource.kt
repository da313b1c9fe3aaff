/*
 * Declares schedule access: paged reads of daily schedules and of the daily events within a daily
 * schedule, plus updates of a daily schedule, a daily event and a weekly schedule. Each update
 * returns the single updated item in its own model type. Each read returns a paged response of the
 * matching model, and every call reports failure through Result.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEvent
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.model.LeapWeeklySchedule
import com.dradalor.unifiedbackend.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleDailyEventUrl
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.IDailyScheduleUrl
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHref

interface IScheduleLeapDataSource {
    /**
     * Accepts any IDailyScheduleUrl implementation. The sibling read differs only in url type, so
     * Kotlin's compile-time overload choice on that type decides which response type is returned.
     */
    suspend fun read(url: IDailyScheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>>
    suspend fun read(url: DailyScheduleDailyEventUrl): Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>>
    /**
     * Updates are addressed by Href types rather than by the URL types used for reads, so an item
     * read through a list URL needs its own href before it can be updated.
     */
    suspend fun update(url: DailyScheduleHref, body: DailyScheduleUpdateBody): Result<LeapResponse<OneDailyScheduleDefinition, LeapDailySchedule>>
    /**
     * Event reads yield LeapDailyEventRead while this update yields LeapDailyEvent, so code that
     * reads and then updates an event handles two different model types.
     */
    suspend fun update(url: DailyEventHref, body: DailyEventUpdateBody): Result<LeapResponse<OneDailyEventDefinition, LeapDailyEvent>>
    suspend fun update(url: WeeklyScheduleHref, body: WeeklyScheduleUpdateBody): Result<LeapResponse<OneWeeklyScheduleDefinition, LeapWeeklySchedule>>
}
