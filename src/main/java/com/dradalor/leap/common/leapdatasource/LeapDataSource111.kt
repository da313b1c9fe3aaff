/*
 * Sends a body-less request and decodes its reply as a response with no body. The reply is thrown
 * if it decodes as an exception response, and rejected as too big if its last part still carries
 * paging data.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun LeapCommunicationManager.leapDataSource111(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<NoResponseBody, Unit> {
    val requestJson = json.encodeToJsonElement(serializer = Request.serializer(NoRequestBody.serializer()), value =  request)

    // Null is passed as the sixth argument of sendJson. The destructured lastResponse is consulted
    // only for its paging header.
    val (lastResponse, response) = sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativeLeapResponsePostProcessor
    )

    // A SerializationException from the exception-shape decode selects the generic path, while one
    // from the generic decode propagates to the caller.
    try {
        // If the response decodes as an exception response, it is thrown
        throw json.decodeFromJsonElement<LeapExceptionResponse>(response)
    } catch (x: SerializationException) {
        // Not an exception response: decode it as the generic response
        val result = json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(response)
        if (lastResponse.header.paging != null) {
            throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
        }
        return result
    }
}
