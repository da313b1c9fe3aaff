package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError

/** Returns a function that will return a failure result for continuation loops */
internal fun <T> loopFailure(responseToken: String): suspend () -> Result<T> = {
    Result.failure(LeapUnrecoverableError(Throwable("paging loop: $responseToken")))
}
