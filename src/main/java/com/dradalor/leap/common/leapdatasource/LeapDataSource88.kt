/*
 * Sends a body-less request whose reply carries no body and no model. The request JSON goes
 * through sendJson, and the reply is checked as a LEAP exception before it is decoded as a normal
 * response. A reply with paging ends in LeapResponseTooBig rather than a return. The flow is the
 * same as the other data sources here, apart from the serializers.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal suspend fun
        leapDataSource88(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    processor: INativeLeapResponsePostProcessor,
    ): LeapResponse<NoResponseBody, Unit>{

    val jsonRequest = leapCommunicationManager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)

    // The destructured response carries the header whose paging field is tested. The JSON element
    // is what both decodes use.
    val (response, jsonReceivedResponse) = leapCommunicationManager.sendJson(jsonRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, processor)

    try {
        // A reply that fits LeapExceptionResponse is raised, not returned.
        val exception: LeapExceptionResponse = leapCommunicationManager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonReceivedResponse)
        throw exception
    } catch (e: SerializationException){ // Not a LEAP Exception
        // A failure in this fallback decode is not caught here.
        val result = leapCommunicationManager.json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), jsonReceivedResponse)
        // A non-null paging value makes this call throw, with the URL and status code taken from
        // the decoded result.
        if(response.header.paging != null){
            throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
        }
        return result
    }
}
