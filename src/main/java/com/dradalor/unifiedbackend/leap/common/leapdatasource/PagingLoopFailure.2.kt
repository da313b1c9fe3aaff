package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition

/**
 * Failure for a repeated area page token, wrapped as unrecoverable. The message names the token.
 */
internal suspend fun pagingLoopFailure(responseToken: String) = Result.failure<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>(
    LeapUnrecoverableError(Throwable("paging loop: $responseToken")),
)
