/*
 * Sends a body-less Leap request and decodes its JSON reply into a response with no body and a
 * Unit second type parameter. The request is encoded and passed to sendJson. The reply is tried
 * first as an exception response and then as a regular one, and a paged reply is rejected.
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

internal suspend fun LeapCommunicationManager.sendRequestNoResponse120(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String? = null,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<NoResponseBody, Unit> {
    val requestJsonObj = this.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )

    // sendJson returns a pair: a partial response whose header is checked for paging, and the raw
    // reply JSON that both decodes below read.
    val result = this.sendJson(
        requestJsonObj,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
        .let { (partialResponse, responseJsonObj) ->
            // A reply that decodes as an exception response is thrown; anything else is the regular response.
            try {
                throw this.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJsonObj)
            } catch (e: SerializationException) {
                // Only a SerializationException from the exception decode reaches this branch; if
                // this second decode fails too, its exception propagates to the caller.
                val response: LeapResponse<NoResponseBody, Unit> = this.json.decodeFromJsonElement(
                    LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
                    responseJsonObj
                )
                // Paging is read from the partial response header, not the decoded one; any
                // non-null value throws LeapResponseTooBig with the decoded URL and status code.
                if (partialResponse.header.paging != null) {
                    throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
                } else {
                    response
                }
            }
        }

    return result;
}
