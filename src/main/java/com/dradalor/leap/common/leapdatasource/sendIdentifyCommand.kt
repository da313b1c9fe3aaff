/*
 * Sends one request with an IdentifyCommandBody through the LeapCommunicationManager and returns
 * the reply decoded as a LeapResponse of NoResponseBody with a Unit model. The request is encoded
 * with the manager's json instance and passed to sendJson with its communique type, URL, timeout
 * and post-processor. The returned JSON is first tried as a LeapExceptionResponse, then decoded as
 * the typed reply.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun sendIdentifyCommand(
    manager: LeapCommunicationManager,
    request: Request<IdentifyCommandBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<NoResponseBody, Unit> {
    val requestJson = manager.json.encodeToJsonElement(Request.serializer(IdentifyCommandBody.serializer()), request)
    val (response, responseJson) = manager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )

    // Only SerializationException is swallowed, so a reply that does not match the exception shape
    // falls through, while a reply that does match becomes the thrown exception itself.
    try {
        // throws if we got an exception response
        throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJson)
    } catch (e: SerializationException) {
        // not an exception response
    }

    val deserializedResponse =
        manager.json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), responseJson)
    // LeapResponseTooBig takes its URL and status code from the decoded reply, so the decode has
    // to run before this check.
    if (response.header.paging != null) {
        // throw if the response is paged
        throw LeapResponseTooBig(deserializedResponse.header.url.url, deserializedResponse.header.statusCode)
    }
    return deserializedResponse
}
