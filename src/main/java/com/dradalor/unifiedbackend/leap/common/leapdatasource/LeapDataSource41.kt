package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope

/**
 * Sends [request] in its own coroutine scope and returns the decoded response, which carries no body.
 */
internal suspend inline fun LeapCommunicationManager.leapDataSource41(
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean
): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope { leapDataSource411(
    request,
    timeout,
    multiResponse
) }
