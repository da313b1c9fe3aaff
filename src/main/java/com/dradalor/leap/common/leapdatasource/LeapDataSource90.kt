/*
 * Sends a request with no body through the manager's sendJson and returns the reply decoded as a
 * response with no body and a Unit definition. A reply shaped as an error is thrown as
 * LeapExceptionResponse before that decode. A reply whose header carries paging is thrown as
 * LeapResponseTooBig after it.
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
import kotlinx.serialization.builtins.serializer
import kotlin.time.Duration

/**
 * Sends a LEAP Request from the manager and returns a No Response Body
 * Throws SerializationException. A paging response is thrown as a LeapResponseTooBig.
 */
suspend fun LeapCommunicationManager.sendNoRequestBodyCopy(
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<NoResponseBody, Unit> {
    // The request is encoded to a JsonElement with the NoRequestBody serializer and sent with its
    // communique type and header URL. The first value returned supplies the header that is checked
    // for paging, and the second is the raw JSON decoded below.
    val (leapResponse, rawResponse) = sendJson(
        json.encodeToJsonElement(
            Request.serializer(NoRequestBody.serializer()), request
        ),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor,
    )

    try {
        throw json.decodeFromJsonElement(
            LeapExceptionResponse.serializer(),
            rawResponse
        )
    } catch (_: SerializationException) {
    }

    // A reply that is neither an exception nor a response of this shape fails here with
    // SerializationException, which reaches the caller.
    return json.decodeFromJsonElement(
        LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
        rawResponse
    ).apply {
        if (leapResponse.header.paging != null) throw LeapResponseTooBig(
            this.header.url.url,
            this.header.statusCode
        )
    }
}
