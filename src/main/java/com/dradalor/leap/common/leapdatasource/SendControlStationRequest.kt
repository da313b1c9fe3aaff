/*
 * Sends one control station update through the communication manager and decodes the single reply
 * into a typed control station response. The request is encoded to JSON and passed to sendJson
 * along with its communique type and URL. The reply is first tried as an exception response, then
 * decoded as the typed result, and replies that carry paging are rejected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Sends a [Request] to the associated Control Station, returning the Response provided therewith.
 * This is used to decode a single response that is not a [LeapExceptionResponse].
 * To handle multi-response requests, [LeapCommunicationManager.sendJson] can instead
 * be invoked directly.
 * @see [LeapCommunicationManager.sendJson]
 */
suspend fun LeapCommunicationManager.sendControlStationRequest(
    request: Request<ControlStationUpdateBody>,
    timeout: Long = -1L,
    multiResponseBody: String = "",
    processor: INativeLeapResponsePostProcessor? = null,
): LeapResponse<OneControlStationDefinition, ControlStationModel> {
    // The encoding step and both decodes below use this same Json instance, which is taken from
    // the manager.
    val json: Json = this.json
    val requestElement: JsonElement = json.encodeToJsonElement(request)
    // sendJson returns a pair: a partial response whose header is checked for paging, and the raw
    // reply element that both decodes read.
    val (partialResponse, responseElement) = this.sendJson(
        requestElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        processor,
    )
    // If the reply decodes as an exception response, it is thrown to the caller. A
    // SerializationException means the reply has some other shape, so decoding goes on. Only
    // SerializationException is caught here.
    try {
        val leapExceptionResponse: LeapExceptionResponse =
            json.decodeFromJsonElement(responseElement)
        throw leapExceptionResponse
    } catch (e: SerializationException) { /* This is expected normally */ }
    // This decode comes before the paging check so that LeapResponseTooBig can report this
    // response's URL and status code.
    val controlStationResponse: LeapResponse<OneControlStationDefinition, ControlStationModel> =
        json.decodeFromJsonElement(responseElement)
    // A non-null paging header is rejected even when the body decoded, so only unpaged replies are
    // returned.
    if (partialResponse.header.paging != null)
        throw LeapResponseTooBig(
            controlStationResponse.header.url.url,
            controlStationResponse.header.statusCode,
        )
    return controlStationResponse
}
