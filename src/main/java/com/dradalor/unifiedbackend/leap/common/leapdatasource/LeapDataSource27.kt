/*
 * Runs a bodiless LEAP request whose reply carries expanded zone status by delegating to
 * leapDataSource27Recursive inside a coroutineScope. The timeout and multi-response flag pass
 * through unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneExpandedStatus
import kotlinx.coroutines.coroutineScope

/**
 * Leap data source for a LEAP request with no body, returning a response of expanded zone status
 */
suspend fun LeapCommunicationManager.leapDataSource27(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean
): LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded> = coroutineScope {
    // Exceptions thrown by the callee, such as a decoded exception response or LeapResponseTooBig,
    // propagate through this scope to the caller.
    leapDataSource27Recursive(leapRequestBody, timeoutMs = timeoutMs, multiResponse = multiResponse)
}
