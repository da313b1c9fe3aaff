/*
 * Entry point for a request whose reply is decoded as LeapResponse<OneLinkStatus, LinkStatus>; it
 * only forwards its arguments to leapOneLinkStatusRequestScope.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus

/**
 * Because it is a suspend inline function, its body is copied into each caller, which must be a
 * coroutine or a suspend function.
 */
internal suspend inline fun LeapCommunicationManager.leapOneLinkStatusRequest(
    request: LeapRequest<LeapAssignmentCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<OneLinkStatus, LinkStatus> =
    leapOneLinkStatusRequestScope(
        request = request,
        timeout = timeout,
        multiResponse = multiResponse,
    )
