package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 *  LEAP protocol call: GenerateLogPackage
 * Throws the decoded LeapExceptionResponse if the reply is one, or LeapResponseTooBig if the reply is paged.
 * @param request The parameters of this call.
 * @param timeout The timeout of the call.
 * @param multiResponseBody Passed on to sendJson. Optional.
 * @param nativePostProcessor Post-processor for the native response. Optional.
 * @return the decoded LeapResponse
 */
public suspend fun LeapCommunicationManager.generateLogPackage(request: Request<GenerateLogPackageCommandBody>,
                                                               timeout: Long,
                                                               multiResponseBody: String?,
                                                               nativePostProcessor: INativeLeapResponsePostProcessor?):
        LeapResponse<NoResponseBody, Unit> {
    val callRequest: JsonElement = json.encodeToJsonElement(request)
    // The sixth sendJson argument is always null for this call.
    val (response, responseJson) = sendJson(callRequest,
        request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)
    try {
        // Decoding as LeapExceptionResponse is the test for an error reply. On success it is
        // thrown, and only a SerializationException lets the reply be read as a normal response.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
    } catch (e: SerializationException) {
        val callResponse =
                json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(responseJson)
        // A paged reply is refused even with NoResponseBody. The url and status code of the
        // already decoded reply go into LeapResponseTooBig.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(callResponse.header.url.url, callResponse.header.statusCode)
        }

        return callResponse
    }
}
