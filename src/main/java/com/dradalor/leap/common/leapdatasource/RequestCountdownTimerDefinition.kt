/*
 * Sends a body-less countdown timer definition request through the communication manager and
 * returns its typed reply. The request is encoded to a JSON tree and sent with sendJson. The reply
 * is tried first as an error, which is thrown, and otherwise decoded as a success. A success whose
 * partial response reports paging is thrown as too big, so only an unpaged single result is
 * returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun requestCountdownTimerDefinition(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<OneCountdownTimerDefinition, CountdownTimer> {
    val message: JsonElement =
        manager.json.encodeToJsonElement<Request<NoRequestBody>>(
            request
        )
    // The pair splits the partial response, whose header is checked for paging, from the JSON body
    // that the decoding below reads.
    val (rawResponse: LeapCommunicationManager.PartialResponse, jsonElement: JsonElement) = manager.sendJson(
        message,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
    // an error response is thrown; otherwise parse as a successful response and reject paged results
    try {
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
    } catch (ex: SerializationException) {
        // A SerializationException here is not caught, so a body that matches neither shape fails
        // the call.
        val localRawResponse =
            manager.json.decodeFromJsonElement<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>(
                jsonElement
            )
        if (rawResponse.header.paging != null) {
            // paging happened!
            throw LeapResponseTooBig(
                localRawResponse.header.url.url,
                localRawResponse.header.statusCode
            )
        }
        return localRawResponse
    }
}
