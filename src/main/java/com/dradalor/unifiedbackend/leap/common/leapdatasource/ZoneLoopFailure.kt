/*
 * Provides a suspend callable that fails with an unrecoverable paging-loop error naming the given
 * token, typed as a paged expanded-zone-status response.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus

class ZoneLoopFailure(
    private val responseToken: String
) {
    /**
     * No request is made, and each call builds a new failure.
     */
    suspend operator fun invoke(): Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> = Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken")))
}
