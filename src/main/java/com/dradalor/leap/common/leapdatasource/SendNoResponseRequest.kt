/*
 * Sends a request without a body and returns its decoded reply, which has no body and a Unit
 * model. The JSON reply is tried first as an error response, which is thrown when it decodes, and
 * then as the typed response; a reply that carries paging is rejected.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody

// Send a request whose response has no body
suspend fun LeapCommunicationManager.sendNoResponseRequest(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<NoResponseBody, Unit> {
    val requestJson = json.encodeToJsonElement(request)

    val response =
        sendJson(
            requestJson,
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponseBody,
            null,
            nativePostProcessor
        )
    // The pair's first element is the raw response, whose header paging is checked below; the
    // second is the JSON element that gets decoded.
    val rawResponse = response.first
    // Try to deserialize an error response first
    try {
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(response.second)
        throw(error)
    } catch (_: kotlinx.serialization.SerializationException) {
        // If that threw, then try to deserialize the entire response
        val actualResponse =
            json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(response.second)
        // A non-null paging header is refused because this call returns one reply only; the URL
        // and status code in the exception come from the decoded response.
        if (rawResponse.header.paging != null) {
            throw LeapResponseTooBig(
                actualResponse.header.url.url,
                actualResponse.header.statusCode
            )
        }
        return actualResponse
    }
}
