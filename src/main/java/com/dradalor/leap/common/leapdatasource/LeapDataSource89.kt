/*
 * Sends a request with no body through the manager's sendJson and turns the raw JSON reply into a
 * response with no body and a Unit definition. The reply is first tried as an exception payload,
 * which is thrown if it matches, and only after that is it decoded normally.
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
 * Sends request with No Request Body and returns a No Response Body
 * Throws SerializationException.
 */
@Suppress("unused")
suspend fun LeapCommunicationManager.sendNoRequestBody(
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<NoResponseBody, Unit> {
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

    // If the reply decodes as a LeapExceptionResponse, that value is thrown to the caller. If that
    // decode fails with SerializationException, the exception is swallowed and the reply goes on
    // to the normal decode.
    try {
        throw json.decodeFromJsonElement(
            LeapExceptionResponse.serializer(),
            rawResponse
        )
    } catch (_: SerializationException) {
    }

    return json.decodeFromJsonElement(
        LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
        rawResponse
    ).apply {
        // The paging check reads the header from sendJson's own result. The thrown
        // LeapResponseTooBig takes its URL and status code from the header that was just decoded.
        if (leapResponse.header.paging != null) throw LeapResponseTooBig(
            this.header.url.url,
            this.header.statusCode
        )
    }
}
