/*
 * Sends a request with no body through the LEAP manager and returns a response whose body and
 * model are both empty (NoResponseBody and Unit). The request is encoded to JSON and passed to
 * sendJson, and the reply body is tried as an exception response before the regular decode runs.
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

suspend fun leapDataSource106(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<NoResponseBody, Unit> {

    val jsonElement = manager.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    // The returned pair holds the raw response, whose header supplies the paging check, and the
    // JSON body that both decodes read.
    val sent = manager.sendJson(
        jsonElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor,
    )
    val response = sent.first
    val responseBody = sent.second
    // A body that decodes as an exception response is thrown; anything else is the regular response.
    try {
        val json = manager.json
        throw json.decodeFromJsonElement(
            LeapExceptionResponse.serializer(),
            responseBody
        ) as Throwable
    } catch (e: SerializationException) {
        // Only SerializationException is caught, so this branch runs when the body is not an
        // exception response; a failure in this second decode reaches the caller.
        val json = manager.json
        val leapResponse = json.decodeFromJsonElement(
            LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
            responseBody
        )
        // A paged reply is refused even though it decoded.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(
                leapResponse.header.url.url,
                leapResponse.header.statusCode
            )
        }
        return leapResponse
    }
}
