/*
 * Sends a load-controller request as JSON, then either throws the reply as an error or returns it
 * as a response with no body.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadControllerBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * Returns the decoded LeapResponse, and throws when the reply decodes as an exception response or
 * carries paging.
 */
suspend inline fun LeapCommunicationManager.fetchLoadControllerResponse(
    request: LeapRequest<LeapLoadControllerBody>,
    timeout: Duration,
    multiResponse: Boolean
) = coroutineScope {
    val (response, element) = coroutineScope {
        sendJson(
            json.encodeToJsonElement(request),
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponse,
            null
        )
    }

    try {
        // The exception decode runs first; if it succeeds that object is thrown, so only replies
        // failing this decode reach the catch block.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (exceptionResponse: SerializationException) {
        // A SerializationException from this second decode is not caught here and leaves the
        // function.
        val leapResponse =
            json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(element)

        // Paging is read from the raw response returned by sendJson, not from the decoded one.
        if (response.header.paging != null) { // paged responses are not handled here
            throw LeapResponseTooBig(leapResponse.header.url.url, leapResponse.header.statusCode)
        } else {
            leapResponse
        }
    }
}
