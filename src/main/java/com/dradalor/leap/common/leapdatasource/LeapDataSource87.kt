/*
 * Requests a single service status and returns it as a typed LEAP response. The request is encoded
 * with the manager's Json, sent through sendJson, and the received JSON is decoded twice at most.
 * It is first decoded as an exception to throw, and failing that as the OneServiceStatus and
 * ServiceStatus response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneServiceStatus
import kotlinx.serialization.SerializationException

internal suspend fun
        leapDataSource87(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    processor: INativeLeapResponsePostProcessor,
    ): LeapResponse<OneServiceStatus, ServiceStatus>{

    // The request is encoded with the same Json instance that both decodes use, so one
    // configuration covers the whole exchange.
    val jsonRequest = leapCommunicationManager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)

    val (response, jsonReceivedResponse) = leapCommunicationManager.sendJson(jsonRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, processor)

    try {
        // A successful decode means the reply was an error, and it is thrown to the caller.
        val exception: LeapExceptionResponse = leapCommunicationManager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonReceivedResponse)
        throw exception
    } catch (e: SerializationException){ // Not a LEAP Exception
        // This line is reached only after the exception decode fails, and its own
        // SerializationException goes to the caller.
        val result = leapCommunicationManager.json.decodeFromJsonElement(LeapResponse.serializer(OneServiceStatus.serializer(), ServiceStatus.serializer()), jsonReceivedResponse)
        // Any paging in the reply is treated as too big for this call and is thrown instead of
        // returned.
        if(response.header.paging != null){
            throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
        }
        return result
    }
}
