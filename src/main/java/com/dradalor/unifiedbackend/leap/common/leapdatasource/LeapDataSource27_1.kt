/*
 * Sends one bodiless LEAP request and turns the JSON reply into a typed expanded-zone-status
 * response. The reply is first tried as an exception response and thrown if it matches. It is then
 * decoded as the typed response and refused if the transport header reports paging.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneExpandedStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

public suspend fun LeapCommunicationManager.leapDataSource27Recursive(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean
): LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded> {
    // Only a first request is made, with paging null. The coroutineScope waits for any child
    // coroutines the send starts before continuing.
    val partialResponse = coroutineScope {
        leapDataSource27SendRequest(leapRequestBody, timeoutMs, multiResponse, null)
    }
    // The pair's second element is the raw JSON reply. The first element carries the header whose
    // paging field is checked below.
    val jsonElement = partialResponse.second
    try {
        // A successful decode means the device answered with an error, which is thrown. A
        // SerializationException means another shape and is ignored.
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)

        throw error
    } catch (e: SerializationException) {
        // Not an exception response
    }

    val leapResponse =
        json.decodeFromJsonElement<LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded>>(jsonElement)
    // A non-null paging field means the reply is paged, but no further pages are requested, so the
    // response is refused. The URL and status code come from the body decoded above.
    if (partialResponse.first.header.paging != null) {
        // Abort if the response was too large.
        throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
    }

    return leapResponse
}
