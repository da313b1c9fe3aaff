package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/**
 * Leap data source for a LEAP request with no body, returning a response with no body data
 */
suspend fun LeapCommunicationManager.leapDataSource28(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean
): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope {
    // Waits on its own coroutine scope, so an error reply or LeapResponseTooBig propagates from
    // here to the caller.
    leapDataSource28Recursive(leapRequestBody, timeoutMs = timeoutMs, multiResponse = multiResponse)
}

/** Sends an unpaged request in its own coroutine scope. */
suspend fun LeapCommunicationManager.requestOnce(request: LeapRequest<LeapNoRequestBody>, timeout: Duration, multiResponse: Boolean)
        : LeapResponse<LeapNoResponseBody, Unit> = coroutineScope { requestPaged(request, timeout, multiResponse) }
