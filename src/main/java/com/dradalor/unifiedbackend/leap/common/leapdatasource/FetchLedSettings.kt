/*
 * Sends an LED settings request through the LeapCommunicationManager and decodes the JSON reply
 * into a typed LeapResponse. The request is encoded with the manager's own Json instance and sent
 * with no page info. The reply is first tried as a LeapExceptionResponse and then decoded as the
 * regular response type. A reply that is paged is rejected rather than returned.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

import kotlin.time.Duration

suspend fun fetchLedSettings(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LedSettingUpdateBody>,
    timeout: Duration,
    receiveMultipleResponses: Boolean
): LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel> {
    // sendJson yields a PartialResponse plus the raw JSON body; the partial part is kept only for
    // its header's paging field, checked below.
    val (partialResponse, response) = coroutineScope {
        val json = communicationManager.json

        val requestJson = json.encodeToJsonElement<LeapRequest<LedSettingUpdateBody>>(
            json.serializersModule.serializer(),
            request
        )

        communicationManager.sendJson(
            requestJson, request.communiqueType, request.header.url,
            timeout, receiveMultipleResponses, null
        )
    }
    // A body that decodes as an exception response is thrown; anything else is read as a regular response
    try {
        val json = communicationManager.json
        // Only SerializationException is caught, so a successful decode throws the
        // LeapExceptionResponse out to the caller, while a failed decode falls through to the
        // regular decode.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(
            json.serializersModule.serializer(),
            response
        )
    } catch (_: SerializationException) {}
    val json = communicationManager.json
    val decodedResponse = json.decodeFromJsonElement<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>>(
        json.serializersModule.serializer(),
        response
    )
    // Paging is read from the PartialResponse header, not the decoded one, so any paged reply
    // throws LeapResponseTooBig even though its first part decoded without error.
    if (partialResponse.header.paging != null) {
        throw LeapResponseTooBig(decodedResponse.header.url.url, decodedResponse.header.statusCode)
    } else {
        return decodedResponse
    }
}
