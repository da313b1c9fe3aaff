/*
 * Fetches the expanded status of one zone through the communication manager as a typed response.
 * The request has no body; it is encoded to a JSON tree and sent by sendJson, which returns a
 * partial response and a JSON element. The element is thrown as an error response when it decodes
 * as one, and is decoded as a success otherwise. The success is refused with LeapResponseTooBig
 * when the partial response header reports paging.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun requestZoneStatusExpanded(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor

): LeapResponse<OneZoneExpandedStatus, com.dradalor.leap.common.model.ZoneStatusExpanded> {
    val message: JsonElement =
        manager.json.encodeToJsonElement<Request<NoRequestBody>>(
            request
        )
    val (rawResponse: LeapCommunicationManager.PartialResponse, jsonElement: JsonElement) =
        manager.sendJson(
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
        // If the JSON fits neither the error nor this success shape, this decode's
        // SerializationException reaches the caller, since it is outside the try.
        val localRawResponse =
            manager.json.decodeFromJsonElement<LeapResponse<OneZoneExpandedStatus, com.dradalor.leap.common.model.ZoneStatusExpanded>>(
                jsonElement
            )
        if (rawResponse.header.paging != null) {
            // paging happened!
            throw LeapResponseTooBig(
                localRawResponse.header.url.url,
                localRawResponse.header.statusCode
            )
        }
        // Only a single, unpaged expanded zone status is returned here.
        return localRawResponse
    }
}
