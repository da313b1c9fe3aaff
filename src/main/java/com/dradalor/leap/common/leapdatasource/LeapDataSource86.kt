/*
 * Sends a body-less request and returns a reply that has neither a body nor a model. The request
 * is encoded with the manager's Json and sent with its communique type, URL, timeout and
 * post-processor. The reply JSON is then tried as a LEAP exception first. It is only decoded as a
 * normal response when that attempt fails with SerializationException.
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
        leapDataSource86(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    processor: INativeLeapResponsePostProcessor,
    ): LeapResponse<NoResponseBody, Unit>{

    val jsonRequest = leapCommunicationManager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)

    // The null argument is passed through to sendJson as it stands, and the other arguments come
    // from the caller or the request header.
    val (response, jsonReceivedResponse) = leapCommunicationManager.sendJson(jsonRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, processor)

    try {
        // A reply that decodes as LeapExceptionResponse is thrown, so an error never reaches the
        // return.
        val exception: LeapExceptionResponse = leapCommunicationManager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonReceivedResponse)
        throw exception
    } catch (e: SerializationException){ // Not a LEAP Exception
        // The NoResponseBody and Unit serializers give a result with no model type, and any decode
        // failure here propagates.
        val result = leapCommunicationManager.json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), jsonReceivedResponse)
        // Paging is read from the sendJson response, not from the decoded result.
        if(response.header.paging != null){
            throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
        }
        return result
    }
}
