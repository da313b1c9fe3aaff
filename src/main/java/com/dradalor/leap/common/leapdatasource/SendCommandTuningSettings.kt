/*
 * Sends command tuning settings and returns the body-less reply, or throws. The request goes out
 * as a JSON tree through sendJson. The reply is decoded first as LeapExceptionResponse, which is
 * thrown. Only if that decoding fails is it decoded as a LeapResponse with a NoResponseBody body
 * and Unit as its second type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun LeapCommunicationManager.sendCommandTuningSettings(request: Request<CommandTuningSettingsBody>, timeout: Long, multiResponseBody: String, nativePostProcessor: INativeLeapResponsePostProcessor?): LeapResponse<NoResponseBody, Unit> {
    // Request is generic, so its serializer has to be built from the concrete body serializer
    // passed in here.
    val serializedRequest = json.encodeToJsonElement(Request.serializer(CommandTuningSettingsBody.serializer()), request)
    val (leapResponseHeader, serializedResponse) = sendJson(serializedRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, postProcessor = nativePostProcessor)
    try {
        val response = json.decodeFromJsonElement(LeapExceptionResponse.serializer(), serializedResponse)
        throw response
    } catch (e: SerializationException) {
        // If this second decoding also fails, its SerializationException is not caught here and
        // leaves the function.
        val response = json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), serializedResponse)
        if (leapResponseHeader.header.paging != null) {
            // The paging test reads the header that sendJson returned. The exception's URL and
            // status code come from the decoded reply instead.
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        } else {
            return response
        }
    }
}


// RequestBody Param Type: CommandTuningSettingsBody
// ResponseBody Type: NoResponseBody
// BodyType Type: Unit.serializer()
