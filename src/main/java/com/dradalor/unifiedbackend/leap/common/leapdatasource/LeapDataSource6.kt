/*
 * Runs leapDataSource6Scope for a request of any body type inside a fresh coroutine scope, so
 * coroutines started there finish before it returns; the result is a response with no body.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope

suspend fun leapDataSource6(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> {
    return coroutineScope { leapDataSource6Scope(manager, request, timeout, multiResponse) }
}
