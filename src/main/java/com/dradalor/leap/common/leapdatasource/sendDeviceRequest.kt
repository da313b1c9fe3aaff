/*
 * Sends one request with a DeviceBody through the LeapCommunicationManager and returns the reply
 * decoded as a LeapResponse of OneDeviceDefinition and DeviceModel. The encoded request goes to
 * sendJson, and the returned JSON is checked in order: first as an exception response, then as the
 * typed reply, then for paging. An exception reply or a paged reply is thrown instead of returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import kotlinx.serialization.SerializationException

internal suspend fun sendDeviceRequest(
    manager: LeapCommunicationManager,
    request: Request<DeviceBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
): LeapResponse<OneDeviceDefinition, DeviceModel> {
    val requestJson = manager.json.encodeToJsonElement(Request.serializer(DeviceBody.serializer()), request)
    // The first value is read only for its paging header, while every decode below uses the
    // second, the JSON element.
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

    val readResponse =
        manager.json.decodeFromJsonElement(
            LeapResponse.serializer(
                OneDeviceDefinition.serializer(),
                DeviceModel.serializer()
            ),
            responseJson
        )
    // A reply that fails the typed decode throws SerializationException before this check is
    // reached.
    if (response.header.paging != null) {
        // throw if the response is paged
        throw LeapResponseTooBig(readResponse.header.url.url, readResponse.header.statusCode)
    }
    return readResponse
}
