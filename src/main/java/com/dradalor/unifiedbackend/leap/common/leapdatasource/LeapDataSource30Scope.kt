/*
 * Sends a no-body request once and turns the raw JSON reply into either a thrown error or a typed
 * response. The send runs with no paging info. The returned body is first tried as
 * LeapExceptionResponse, which is thrown if it decodes, and only otherwise decoded as
 * LeapResponse<LeapNoResponseBody, Unit>. A reply whose partial header reports paging is rejected
 * with LeapResponseTooBig, because this path never requests further pages.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun CoroutineScope.LeapDataSource30Scope(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> {
    // partial carries the transport header and bodyBlock the raw JSON body, and paging is null, so
    // no page continuation is sent.
    val (partial, bodyBlock) = coroutineScope {
        LeapDataSource30ScopeSend(
            manager = manager,
            request = request,
            timeout = timeout,
            multiResponse = multiResponse,
            paging = null
        )
    }
    try {
        // A successful decode means the reply is an error, so it is thrown; a
        // SerializationException means the shape did not match, and control falls through.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(bodyBlock)
    } catch (e: SerializationException) {
        // Not an error response; decode it as a regular response below.
    }
    return manager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(bodyBlock).also { response ->
        if (partial.header.paging != null) {
            // This is thrown after the body decodes so that its url and statusCode can be
            // reported; any non-null paging fails the call even when the body is valid.
            throw LeapResponseTooBig(
                url = response.header.url.url,
                statusCode = response.header.statusCode,
            )
        }
    }
}
