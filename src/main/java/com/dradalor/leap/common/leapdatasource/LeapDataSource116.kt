/*
 * Encodes a bodiless request to JSON, sends it through the communication manager, and yields
 * either a thrown exception or one LeapResponse with no body. A reply whose header shows paging is
 * turned into LeapResponseTooBig instead of being returned.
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend inline fun leapDataSource116(
    comm: LeapCommunicationManager,
    leapRequest: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<NoResponseBody, Unit> {
    // comm.json is also the Json instance that decodes the reply below.
    val leapRequestJsonElement: JsonElement = comm.json.encodeToJsonElement(
        leapRequest,
    )

    // The first destructured value provides the header tested for paging, and the second is the
    // JSON element both decodes read. The unnamed null fills sendJson's sixth parameter.
    val (json_response_obj, jsonResponseElement) = comm.sendJson(
        messageJson = leapRequestJsonElement,
        type = leapRequest.communiqueType,
        url = leapRequest.header.url,
        timeout = timeout,
        initialResponse = multiResponseBody,
        null,
        postProcessor = nativeLeapResponsePostProcessor

    )
    // An error response decodes as LeapExceptionResponse and is thrown; anything else is a regular response
    try{
        throw comm.json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponseElement)
    }catch (e : SerializationException){
        // Runs only if the exception decode fails. A SerializationException thrown by this decode
        // is not caught and leaves the function.
        val leapResponse = comm.json.decodeFromJsonElement<LeapResponse<NoResponseBody , Unit >>(
            jsonResponseElement
        )
        // A paged response can't be returned as a single response
        if(json_response_obj.header.paging!= null)
            // Because decoding precedes this check, a paged reply that cannot be decoded fails
            // with SerializationException rather than this exception.
            throw LeapResponseTooBig(
                url = leapResponse.header.url.url,
                statusCode = leapResponse.header.statusCode
            )
        return leapResponse
    }
}
