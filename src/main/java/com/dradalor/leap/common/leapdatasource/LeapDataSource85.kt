/*
 * Sends a body-less request and returns the reply as a control station definition response. The
 * request goes out as JSON through sendJson, and the reply is first tried as a LEAP exception.
 * Only when that decode fails is it read as the typed response, and a reply with paging is
 * rejected rather than returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import kotlinx.serialization.SerializationException

internal suspend fun
        leapDataSource85(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    processor: INativeLeapResponsePostProcessor,
    ): LeapResponse<OneControlStationDefinition, ControlStationModel>{

    val jsonRequest = leapCommunicationManager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)

    // The first element of the pair supplies the paging header checked below, and the second is
    // the raw JSON that both decodes read.
    val (response, jsonReceivedResponse) = leapCommunicationManager.sendJson(jsonRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, processor)

    try {
        // If this decode succeeds, the reply is an error, and it is thrown to the caller instead
        // of returned.
        val exception: LeapExceptionResponse = leapCommunicationManager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), jsonReceivedResponse)
        throw exception
    } catch (e: SerializationException){ // Not a LEAP Exception
        // A SerializationException from this decode is thrown out of the catch block to the
        // caller.
        val result = leapCommunicationManager.json.decodeFromJsonElement(LeapResponse.serializer(OneControlStationDefinition.serializer(), ControlStationModel.serializer()), jsonReceivedResponse)
        // A non-null paging header raises LeapResponseTooBig, built from the decoded URL and
        // status code.
        if(response.header.paging != null){
            throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
        }
        return result
    }
}
