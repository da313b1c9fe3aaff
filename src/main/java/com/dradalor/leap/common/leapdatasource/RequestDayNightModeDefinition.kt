/*
 * Fetches one day/night mode definition through the communication manager with a request that
 * carries no body. sendJson takes the encoded JSON tree with the request's communique type, header
 * URL and timeout. Its reply is decoded as an error first, which is thrown, and only if that fails
 * is it decoded as a success. Paging reported in the partial response header turns the success
 * into a thrown LeapResponseTooBig.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun requestDayNightModeDefinition(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<OneDayNightModeDefinition, DayNightMode> {
    val message: JsonElement =
        manager.json.encodeToJsonElement<Request<NoRequestBody>>(
            request
        )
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
        // Decoding as the error type succeeds only when the JSON matches it, and the decoded
        // object is itself the exception thrown.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
    } catch (ex: SerializationException) {
        val localRawResponse =
            manager.json.decodeFromJsonElement<LeapResponse<OneDayNightModeDefinition, DayNightMode>>(
                jsonElement
            )
        // Paging is read from the partial response rather than the decoded header, while the
        // exception takes its URL and status code from the decoded one.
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
