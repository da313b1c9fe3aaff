/*
 * Sends a ZoneDeviceCreateBody request and returns the reply as a LeapResponse of
 * OneDeviceDefinition and DeviceModel. The request is encoded with the manager's json instance and
 * sent through sendJson with the caller's timeout, multiResponseBody and post-processor. The
 * second element of the returned pair holds the reply JSON, which is decoded first as an error and
 * then as the typed response. The first element's header holds the paging value that decides
 * whether that response is returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Send a ZoneDeviceCreateBody Request and decode a OneDeviceDefinition / DeviceModel response.
 */
internal suspend fun LeapCommunicationManager.sendRequest12(
    request: Request<ZoneDeviceCreateBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneDeviceDefinition, DeviceModel> {
    val requestAsJson = json.encodeToJsonElement<Request<ZoneDeviceCreateBody>>(request)
    val result = sendJson(requestAsJson, request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)

    // an exception response is thrown as is
    try {
        // The error shape is tried before the device shape. A reply that decodes as
        // LeapExceptionResponse is thrown, so it can never reach the typed decode.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(result.second)
    } catch (e: SerializationException) {
        // not an exception response, decode as a regular response below
    }

    // Failure to decode as OneDeviceDefinition and DeviceModel raises a SerializationException
    // that reaches the caller uncaught.
    val response = json.decodeFromJsonElement<LeapResponse<OneDeviceDefinition, DeviceModel>>(result.second)
    // Paging is taken from sendJson's first element rather than from the decoded response. When it
    // is non-null, the device response is discarded and LeapResponseTooBig is thrown with its url
    // and status code.
    if(result.first.header.paging != null) {
        throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
    } else {
        return response
    }

}
