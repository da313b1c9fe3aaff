package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus

/**
 * Builds the failure returned when paging for zone status loops, carrying the repeated token in
 * its message.
 */
internal suspend fun pagingLoopFailure(responseToken: String) =
    Result.failure<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>(
        LeapUnrecoverableError(Throwable("paging loop: $responseToken"))
    )
