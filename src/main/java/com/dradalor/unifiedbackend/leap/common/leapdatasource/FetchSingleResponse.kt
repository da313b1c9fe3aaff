/*
 * Fetches one body-less response through fetchPartial, throws it if the JSON decodes as a
 * LeapExceptionResponse, and otherwise returns it decoded as a LeapResponse unless its header
 * reports paging.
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

internal suspend inline fun fetchSingleResponse(
    leapCommunicationManager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    multiResponse: Boolean = false
) = coroutineScope {
    // The request is cast to a body-less type, so callers can pass a request of any body type.
    val (r, jsonResponse) = fetchPartial<LeapNoRequestBody, LeapNoResponseBody, Unit>(
        leapCommunicationManager,
        request as LeapRequest<LeapNoRequestBody>,
        timeout,
        multiResponse,
        null
    )
    try {
        // A successful decode means the payload is an error response, which is thrown; a
        // SerializationException means it is not one.
        throw leapCommunicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (sce: SerializationException) {
        // No ErrorResponse could be parsed from the response
        // Therefore, recompute it as a LEAPResponse<LEAPNoResponse>
        val parsed = leapCommunicationManager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(
            jsonResponse
        )
        // A paged result is rejected here, with the parsed URL and status code put into
        // LeapResponseTooBig.
        if (r.header.paging != null) {
            throw LeapResponseTooBig(
                parsed.header.url.url,
                parsed.header.statusCode
            )
        }
        // As the last expression of the catch block, this becomes the function's result.
        parsed
    }
}
