package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/**
 * Sends a request that has no response body, within its own coroutine scope.
 * @param[request] The LEAP request
 * @param[timeout] Timeout for the request
 * @param[multiResponse] Passed on with the request
 */
internal suspend fun LeapCommunicationManager.leapDataSource10(
    request: LeapRequest<*>, timeout: Duration, multiResponse: Boolean
): LeapResponse<LeapNoResponseBody, Unit> {
    // Everything the body launches finishes before this returns. An exception, including a decoded
    // exception response, reaches the caller from here.
    return coroutineScope { leapDataSource10Body_1(request, timeout, multiResponse) }
}
