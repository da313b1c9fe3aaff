/*
 * Defers the fetch of the next schedule page. Nothing runs until the object is invoked, and each
 * invocation calls the supplied pager with a LeapPageInfo built from the stored token and
 * previous-token set.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition

class LeapDataSource1813(
    private val pager: suspend (pageInfo: LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>>,
    private val responseToken: String,
    private val previousTokens: Set<String>,
) : suspend () -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> {

    /**
     * previousTokens is passed on unchanged, so the caller must already have added the token just
     * requested for a repeat to be detectable.
     */
    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> =
        pager(LeapPageInfo(continuationToken = responseToken, previousTokens = previousTokens))
}
