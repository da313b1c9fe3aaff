package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Creates a control station.
 * Throws the decoded LeapExceptionResponse if the reply is one, or LeapResponseTooBig if the reply is paged.
 * @param request The parameters of this call.
 * @param timeout The timeout of the call.
 * @param multiResponseBody Passed on to sendJson. Optional.
 * @param nativePostProcessor Post-processor for the native response. Optional.
 * @return the decoded LeapResponse
 */
public suspend fun LeapCommunicationManager.controlStationCreate(request: Request<ControlStationCreateBody>,
                                                                 timeout: Long,
                                                                 multiResponseBody: String?,
                                                                 nativePostProcessor: INativeLeapResponsePostProcessor?):
        LeapResponse<OneControlStationDefinition, ControlStationModel> {
    val callRequest: JsonElement = json.encodeToJsonElement(request)
    val (response, responseJson) = sendJson(callRequest,
        request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)
    try {
        // Error replies are detected by decoding. A reply that fits LeapExceptionResponse is
        // thrown, and a SerializationException sends control to the normal path below.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    } catch (e: SerializationException) {
        // Decoded before the paging check so LeapResponseTooBig can carry the reply's url and
        // status code. A failure here surfaces as SerializationException.
        val callResponse =
                json.decodeFromJsonElement<LeapResponse<OneControlStationDefinition, ControlStationModel>>(
                    responseJson)
        // Any paging header, whatever its contents, makes the call fail instead of returning the
        // control station reply.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(callResponse.header.url.url, callResponse.header.statusCode)
        }

        return callResponse
    }
}
