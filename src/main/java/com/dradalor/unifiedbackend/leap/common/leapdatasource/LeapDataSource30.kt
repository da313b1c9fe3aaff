/*
 * Runs a request whose reply carries no body by opening a coroutine scope and passing every
 * argument unchanged to LeapDataSource30Scope. Its decoded response is returned, and its
 * exceptions propagate.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope

internal suspend fun LeapDataSource30(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope {
    // timeout and multiResponse are only forwarded here, so their effect is set further along the
    // send path.
    LeapDataSource30Scope(
        manager = manager,
        request = request,
        timeout = timeout,
        multiResponse = multiResponse
    )
}
