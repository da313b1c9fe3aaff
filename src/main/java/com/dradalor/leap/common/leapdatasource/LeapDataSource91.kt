/*
 * Sends a request with no body for a single zone through the manager's sendJson. It returns the
 * reply decoded as a response with a OneZoneDefinition body and a Zone definition. The raw reply
 * is tried first as a LeapExceptionResponse and thrown if it matches. Paging in the reply header
 * turns the result into a thrown LeapResponseTooBig.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneZoneDefinition
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

/**
 * Sends request with No Request Body for one zone return a one zone definition container.
 * Throws SerializationException.
 */
suspend fun LeapCommunicationManager.sendNoRequestBodyForOneZone(
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneZoneDefinition, Zone> {
    val (leapResponse, rawResponse) = sendJson(
        json.encodeToJsonElement(
            Request.serializer(NoRequestBody.serializer()),
            request
        ),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor,
    )

    // Only SerializationException is swallowed here, which means the reply is not an exception
    // payload. A successful decode leaves the function through the throw.
    try {
        throw json.decodeFromJsonElement(
            LeapExceptionResponse.serializer(),
            rawResponse
        )
    } catch (_: SerializationException) {
    }

    // The same raw JSON is decoded again here, now with OneZoneDefinition for the body and Zone
    // for the definition. A mismatch throws SerializationException to the caller.
    return json.decodeFromJsonElement(
        LeapResponse.serializer(
            OneZoneDefinition.serializer(),
            Zone.serializer()
        ),
        rawResponse
    ).apply {
        if (leapResponse.header.paging != null) throw LeapResponseTooBig(
            this.header.url.url,
            this.header.statusCode
        )
    }
}
