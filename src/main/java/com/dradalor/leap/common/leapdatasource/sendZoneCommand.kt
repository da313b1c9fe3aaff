/*
 * Sends one request with a ZoneCommandBody through the LeapCommunicationManager and returns the
 * reply decoded as a LeapResponse of NoResponseBody and Unit. The JSON returned by sendJson is
 * probed as a LeapExceptionResponse, which is thrown when it decodes, and is then decoded into the
 * typed reply. A reply whose header carries paging is rejected with LeapResponseTooBig.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun sendZoneCommand(
    manager: LeapCommunicationManager,
    request: Request<ZoneCommandBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<NoResponseBody, Unit> {
    val requestJson = manager.json.encodeToJsonElement(Request.serializer(ZoneCommandBody.serializer()), request)
    val (response, responseJson) = manager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )

    // Only SerializationException from this probe is caught, and any other exception from the
    // decode propagates out of the call.
    try {
        // throws if we got an exception response
        throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJson)
    } catch (e: SerializationException) {
        // not an exception response
    }

    val deserializedResponse =
        manager.json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), responseJson)
    if (response.header.paging != null) {
        // throw if the response is paged
        throw LeapResponseTooBig(deserializedResponse.header.url.url, deserializedResponse.header.statusCode)
    }
    // This is reached only for an unpaged reply that is not an exception response and that decodes
    // as the typed reply.
    return deserializedResponse
}
