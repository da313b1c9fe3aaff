package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition

/** Infinite loop protection: fails when a continuation token repeats */
internal fun pagingLoopFailure(
    continuationToken: String?
): suspend () -> Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> =
    { Result.failure(LeapUnrecoverableError(Throwable("paging loop: $continuationToken"))) }
