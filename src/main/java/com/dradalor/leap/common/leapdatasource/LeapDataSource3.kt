/*
 * Sends a countdown timer create request as JSON and decodes the reply as a single countdown timer
 * definition. The request is encoded and sent with an optional multi-response body and no page
 * info. A reply body that decodes as a LEAP exception is thrown, and otherwise it is read as the
 * response. A reply whose header carries paging data is rejected with LeapResponseTooBig, so only
 * unpaged replies are returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun LeapDataSource(
    communicationManager: LeapCommunicationManager,
    request: Request<CountdownTimerCreateBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<OneCountdownTimerDefinition, CountdownTimer> {
    val requestMessageBody = communicationManager.json.encodeToJsonElement(request)
    // multiResponseBody is forwarded as given and may be null. The page info slot is null because
    // this request is not paged.
    val (communiqueResponse, communiqueBodyJson) = communicationManager.sendJson(
        requestMessageBody,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )

    // A body that decodes as a LEAP exception is thrown; anything else is read as the response.
    try {
        throw communicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(communiqueBodyJson)
    } catch (ignored: SerializationException){}

    val response = communicationManager.json.decodeFromJsonElement<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>(
        communiqueBodyJson
    )

    // A single response is expected; a paged one cannot be handled here.
    if (communiqueResponse.header.paging != null) {
        // Decoding runs before this check, so a body that fails to decode throws a
        // SerializationException before paging is tested. The error reports the decoded response's
        // URL and status code.
        throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
    }

    return response
}
