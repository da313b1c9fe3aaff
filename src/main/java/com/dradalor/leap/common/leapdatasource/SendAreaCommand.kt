/*
 * Sends an area command and turns the reply into either a thrown error or a body-less response.
 * The request is encoded to a JSON tree and sent through sendJson with its communique type, URL,
 * timeout and post-processor. The reply JSON is tried first as an exception response, then as a
 * normal response with a NoResponseBody body.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun LeapCommunicationManager.sendAreaCommand(request: Request<AreaCommandBody>, timeout: Long, multiResponseBody: String, nativePostProcessor: INativeLeapResponsePostProcessor?): LeapResponse<NoResponseBody, Unit> {
    val serializedRequest = json.encodeToJsonElement(Request.serializer(AreaCommandBody.serializer()), request)
    // sendJson returns two things: the reply header, used only for the paging check below, and the
    // reply JSON, which is decoded here.
    val (leapResponseHeader, serializedResponse) = sendJson(serializedRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, postProcessor = nativePostProcessor)
    try {
        val response = json.decodeFromJsonElement(LeapExceptionResponse.serializer(), serializedResponse)
        // A reply that decodes as an exception response is thrown rather than returned, so the
        // caller receives it as an exception.
        throw response
    } catch (e: SerializationException) {
        val response = json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), serializedResponse)
        if (leapResponseHeader.header.paging != null) {
            // If the header carries any paging object, the call ends with LeapResponseTooBig,
            // built from the decoded reply's URL and status code. As a result, only unpaged
            // replies are ever returned.
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        } else {
            return response
        }
    }
}


// RequestBody Param Type: AreaCommandBody
// ResponseBody Type: NoResponseBody
// BodyType Type: Unit.serializer()
