/*
 * Sends a request with no body and returns the reply as a LeapResponse with no body and a Unit
 * model. The request is encoded to JSON and handed to the manager's sendJson along with its
 * communique type, URL, timeout, multi-response body and native post-processor. The returned pair
 * is then decoded, and replies carrying paging information are rejected instead of returned.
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

suspend fun leapDataSource78(
        manager: LeapCommunicationManager,
        request: Request<NoRequestBody>,
        timeout: Long,
        multiResponseBody: String?,
        nativePostProcessor: INativeLeapResponsePostProcessor?
):LeapResponse<NoResponseBody, Unit> {
    // The serializer for the body type is passed in explicitly because Request is generic.
    val jsonRequest = manager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    val responseTuple =
            manager.sendJson(
                    jsonRequest,
                    request.communiqueType,
                    request.header.url,
                    timeout,
                    multiResponseBody,
                    null,
                    postProcessor = nativePostProcessor )

    // The first element of the pair supplies the header checked for paging, and the second is the
    // JSON that gets decoded.
    return responseTuple.let { (response, responseBody) ->
            // An error reply decodes as an exception and is thrown; anything else is a regular response.
            try {
                throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseBody)
            } catch (e: SerializationException){
                // If this decode fails too, its SerializationException is not caught here and
                // reaches the caller.
                manager.json.decodeFromJsonElement(LeapResponse.serializer(  NoResponseBody.serializer(), Unit.serializer()), responseBody)
            }.let{ jsonTuple ->
                if(response.header.paging != null) {
                        // Paging is read from the pair's own header, while the URL and status code
                        // in the error come from the decoded response.
                        throw LeapResponseTooBig(jsonTuple.header.url.url, jsonTuple.header.statusCode)
                }
                jsonTuple
            }
    }
}
