package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody

/**
 * For those request when we expect an empty response body.
 *
 * @param request the [LeapRequest] to send.
 * @param timeout the request timeout.
 * @return Default [LeapResponse].
 */
internal suspend inline fun LeapCommunicationManager.leapNoResponseRequest(
    request: LeapRequest<LeapAssignmentCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> =
    leapNoResponseRequestScope(
        request = request,
        timeout = timeout,
        multiResponse = multiResponse,
    )
