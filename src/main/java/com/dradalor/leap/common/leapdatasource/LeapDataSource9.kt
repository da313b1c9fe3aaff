/*
 * Sends a load command request through the manager's sendJson and decodes the raw JSON reply into
 * a response with no body and a Unit definition. Before that, the reply is tried as an exception
 * payload.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlin.time.Duration

/**
 * Send a Load Command and return a No Response Body
 */
suspend fun LeapCommunicationManager.sendLoadCommand(
    request: Request<LoadCommandBody>,
    timeout: Duration,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<NoResponseBody, Unit> {
    val (leapResponse, rawResponse) = sendJson(
        json.encodeToJsonElement(
            Request.serializer(LoadCommandBody.serializer()),
            request
        ),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor,
    )

    // A reply that decodes as a LeapExceptionResponse is thrown. A reply that fails that decode
    // with SerializationException falls through, so this check must run before the normal decode
    // below.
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
        // Any paging in the header from sendJson makes the call throw instead of return, so a
        // paged reply never reaches the caller as a single response.
        if (leapResponse.header.paging != null) throw LeapResponseTooBig(
            this.header.url.url,
            this.header.statusCode
        )
    }
}
