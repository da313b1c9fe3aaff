/*
 * Sends one request with a MultiZoneCommandBody through the LeapCommunicationManager and returns
 * the reply as a LeapResponse of NoResponseBody with a Unit model. Control passes through
 * encoding, sendJson, an exception-response probe, a typed decode and a paging check, in that
 * order. Any of these steps may throw instead of returning.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun sendMultiZoneCommand(
    manager: LeapCommunicationManager,
    request: Request<MultiZoneCommandBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<NoResponseBody, Unit> {
    // The serializer is built from the body type's serializer, so the generic Request is encoded
    // with MultiZoneCommandBody's fields.
    val requestJson = manager.json.encodeToJsonElement(Request.serializer(MultiZoneCommandBody.serializer()), request)
    val (response, responseJson) = manager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )

    try {
        // throws if we got an exception response
        throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJson)
    } catch (e: SerializationException) {
        // not an exception response
    }

    val deserializedResponse =
        manager.json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), responseJson)
    // A non-null paging block in the sendJson response ends the call, even though the typed decode
    // above already succeeded.
    if (response.header.paging != null) {
        // throw if the response is paged
        throw LeapResponseTooBig(deserializedResponse.header.url.url, deserializedResponse.header.statusCode)
    }
    return deserializedResponse
}
