package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Updates LED settings.
 * Throws the decoded LeapExceptionResponse if the reply is one, or LeapResponseTooBig if the reply is paged.
 * @param request The parameters of this call.
 * @param timeout The timeout of the call.
 * @param multiResponseBody Passed on to sendJson. Optional.
 * @param nativePostProcessor Post-processor for the native response. Optional.
 * @return the decoded LeapResponse
 */
public suspend fun LeapCommunicationManager.ledSettingUpdate(request: Request<LedSettingUpdateBody>,
                                                             timeout: Long,
                                                             multiResponseBody: String?,
                                                             nativePostProcessor: INativeLeapResponsePostProcessor?):
        LeapResponse<OneLEDSettingsDefinition, LedSettingsModel> {
    // The whole request, header included, is encoded before sending.
    val callRequest: JsonElement = json.encodeToJsonElement(request)
    val (response, responseJson) = sendJson(callRequest,
        request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)
    try {
        // Thrown when the reply decodes as LeapExceptionResponse. A SerializationException here
        // means the reply is not an error, and it is decoded below instead.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    } catch (e: SerializationException) {
        // Unlike the first decode, a SerializationException from this one is not caught and
        // propagates from ledSettingUpdate.
        val callResponse =
                json.decodeFromJsonElement<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>(
                    responseJson)
        // Checks the header returned by sendJson, not the decoded one. Paged replies are never
        // returned, only reported through LeapResponseTooBig.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(callResponse.header.url.url, callResponse.header.statusCode)
        }

        return callResponse
    }
}
