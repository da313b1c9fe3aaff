package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError

/**
 * Builds the failure returned when paging loops (for zone status, for areas, or any other paged
 * read), carrying the repeated token in its message, wrapped as unrecoverable. Result<Nothing>
 * stands for the failure of every paged result type.
 */
internal suspend fun pagingLoopFailure(responseToken: String): Result<Nothing> =
    Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken")))
