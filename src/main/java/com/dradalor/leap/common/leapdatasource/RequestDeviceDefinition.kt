/*
 * Requests one device definition through the communication manager and returns it as a typed
 * response. The body-less request is encoded to JSON and passed to sendJson with its communique
 * type, header URL, timeout, optional multi-response body and post-processor. The reply is decoded
 * as an error response first and thrown if that succeeds. Otherwise it is decoded as a success,
 * rejected when paging is reported, and returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun requestDeviceDefinition(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<OneDeviceDefinition, DeviceModel> {
    val message: JsonElement =
        manager.json.encodeToJsonElement<Request<NoRequestBody>>(
            request
        )
    // The first part of the pair is the partial response, used only for its paging header; the
    // second is the JSON body decoded below.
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
        val localRawResponse =
            manager.json.decodeFromJsonElement<LeapResponse<OneDeviceDefinition, DeviceModel>>(
                jsonElement
            )
        if (rawResponse.header.paging != null) {
            // paging happened!
            throw LeapResponseTooBig(
                localRawResponse.header.url.url,
                localRawResponse.header.statusCode
            )
        }
        // Reached only when the reply is not an error, decodes as a success and has no paging.
        return localRawResponse
    }
}
