/*
 * Builds a deferred update call. The request is encoded to JSON and sent via sendJson. If the
 * reply decodes as an exception response, that response is thrown; otherwise the reply is decoded
 * as a LeapResponse with NoResponseBody and Unit.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlin.time.Duration

/**
 * Nothing is sent until the returned suspend lambda is invoked, and each invocation repeats the
 * whole exchange.
 */
fun LeapCommunicationManager.leapDataSource128(
    request: Request<LoadControllerUpdateBody>,
    timeout: Duration,
    multiResponseBody: String,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?
): suspend () -> LeapResponse<NoResponseBody, Unit> = {
    val requestElement = json.encodeToJsonElement(
        Request.serializer(LoadControllerUpdateBody.serializer()),
        request
    )
    val (partialResponse, responseElement) = sendJson(
        requestElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativeLeapResponsePostProcessor
    )
    try {
        // A response that parses as an exception response is thrown as is
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseElement)
    } catch (e: SerializationException) {
        // If the reply fits neither shape, the SerializationException from this decode escapes,
        // because it is thrown outside the try.
        val response = json.decodeFromJsonElement(
            LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
            responseElement
        )
        // Update commands never returns a large sized response
        if (partialResponse.header.paging != null) {
            // Paging is read from partialResponse, while the url and status code come from the
            // decoded response.
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        }
        // This is the catch block's last expression, so it becomes the lambda's result.
        response
    }
}
