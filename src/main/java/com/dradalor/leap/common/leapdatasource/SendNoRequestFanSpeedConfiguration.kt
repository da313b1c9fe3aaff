/*
 * Requests a fan speed configuration with an empty request body and returns it as a typed
 * response. The request is encoded and sent through sendJson. The reply is checked first for an
 * exception response, which is thrown. Otherwise it is decoded with a
 * OneFanSpeedConfigurationDefinition body and a FanSpeedConfigurationModel type, and rejected if
 * the header reports paging.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import kotlinx.serialization.SerializationException

internal suspend fun LeapCommunicationManager.sendNoRequestFanSpeedConfiguration(request: Request<NoRequestBody>, timeout: Long, multiResponseBody: String, nativePostProcessor: INativeLeapResponsePostProcessor?): LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel> {
    val serializedRequest = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // The timeout, multi-response body text and optional native post-processor given by the caller
    // are passed straight through to sendJson.
    val (leapResponseHeader, serializedResponse) = sendJson(serializedRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, postProcessor = nativePostProcessor)
    try {
        val response = json.decodeFromJsonElement(LeapExceptionResponse.serializer(), serializedResponse)
        // Decoding order matters: the exception form is tried first, and the normal decoding runs
        // only after a SerializationException from it.
        throw response
    } catch (e: SerializationException) {
        val response = json.decodeFromJsonElement(LeapResponse.serializer(OneFanSpeedConfigurationDefinition.serializer(), FanSpeedConfigurationModel.serializer()), serializedResponse)
        if (leapResponseHeader.header.paging != null) {
            // The reply is decoded before paging is checked. So a paged reply whose JSON doesn't
            // fit the expected shape fails with SerializationException, not LeapResponseTooBig.
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        } else {
            return response
        }
    }
}


// RequestBody Param Type: NoRequestBody
// ResponseBody Type: OneFanSpeedConfigurationDefinition
// BodyType Type: FanSpeedConfigurationModel
