/*
 * Performs a bodiless request and decodes the answer into a LeapResponse with no body and a Unit
 * model. The request becomes a JSON element, goes out through sendJson with the request's
 * communique type, URL, timeout, multi-response body and post-processor, and the returned pair is
 * decoded. Any reply whose header reports paging makes the call throw instead of returning.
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

suspend fun leapDataSource79(
        manager: LeapCommunicationManager,
        request: Request<NoRequestBody>,
        timeout: Long,
        multiResponseBody: String?,
        nativePostProcessor: INativeLeapResponsePostProcessor?
):LeapResponse<NoResponseBody, Unit> {
    // Request is generic, so its serializer is built from the NoRequestBody serializer.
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

    // The pair is destructured into the raw response, whose header is checked for paging, and the
    // JSON body that gets decoded.
    return responseTuple.let { (response, responseBody) ->
        // An error reply decodes as an exception and is thrown; anything else is a regular response.
        try {
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer() , responseBody)
        } catch (e: SerializationException){
            // A second SerializationException from this decode is not caught and propagates out of
            // the function.
            manager.json.decodeFromJsonElement(LeapResponse.serializer(  NoResponseBody.serializer(), Unit.serializer()), responseBody)
        }.let{ jsonTuple ->
            if(response.header.paging != null) {
                // The paging check uses the raw response header, but the error's URL and status
                // code are taken from the decoded response.
                throw LeapResponseTooBig(jsonTuple.header.url.url, jsonTuple.header.statusCode)
            }
            jsonTuple
        }
    }
}
