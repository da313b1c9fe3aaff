/*
 * Sends a bodiless LEAP request whose reply has no body data, rejects device error replies, and
 * refuses paged replies. Decoding happens in a fixed order: exception shape first, then the typed
 * response, then the paging check.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

public suspend fun LeapCommunicationManager.leapDataSource28Recursive(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean
): LeapResponse<LeapNoResponseBody, Unit> {
    // coroutineScope keeps any coroutines started by the send inside this call, so they finish or
    // are cancelled before the reply is read.
    val partialResponse = coroutineScope {
        leapDataSource28SendRequest(leapRequestBody, timeoutMs, multiResponse, null)
    }
    val jsonElement = partialResponse.second
    try {
        // An exception response is detected by whether the reply decodes as LeapExceptionResponse;
        // on success it is thrown as is.
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)

        throw error
    } catch (e: SerializationException) {
        // Not an exception response
    }

    val leapResponse =
        json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(jsonElement)
    // Paging is read from the pair's first element, not from the decoded body. The body must still
    // decode successfully first, because its URL and status code fill the LeapResponseTooBig
    // exception.
    if (partialResponse.first.header.paging != null) {
        // Abort if the response was too large.
        throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
    }

    return leapResponse
}
