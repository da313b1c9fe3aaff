/*
 * Produces a schedule paging failure without sending any request: every invocation returns a
 * failed Result holding a LeapUnrecoverableError whose message names the given token. This matches
 * the failure the daily-event source builds for a repeated token.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition

class LeapDataSource1812(
    private val responseToken: String,
) : suspend () -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> {

    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> =
        Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken")))
}
