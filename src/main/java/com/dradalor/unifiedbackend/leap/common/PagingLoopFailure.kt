/*
 * Wraps a repeated continuation token in a failed Result with an unrecoverable error.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError

internal fun pagingLoopFailure(responseToken: String): Result<Nothing> =
    Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken")))
