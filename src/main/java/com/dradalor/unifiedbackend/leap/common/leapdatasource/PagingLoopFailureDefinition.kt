/*
 * Builds the unrecoverable paging-loop failure for zone-definition reads, with the repeated token
 * in its message.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneDefinition

/**
 * Unlike pagingLoopFailure, the result is typed to the definition page type rather than
 * Result<Nothing>.
 */
internal suspend fun pagingLoopFailureDefinition(responseToken: String) =
    Result.failure<LeapPagedResponse<MultipleZoneDefinition, LeapZone>>(
        LeapUnrecoverableError(Throwable("paging loop: $responseToken"))
    )
