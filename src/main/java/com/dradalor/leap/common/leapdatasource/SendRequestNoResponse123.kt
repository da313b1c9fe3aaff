/*
 * Turns a body-less request into a JSON element, sends it with the caller's timeout,
 * multi-response body and post-processor, and decodes the answer. The answer is tried first as
 * LeapExceptionResponse, which is thrown when it decodes. Failing that, it is read as a
 * LeapResponse with NoResponseBody, and a paged answer is thrown as LeapResponseTooBig.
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

internal suspend fun LeapCommunicationManager.sendRequestNoResponse123(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String? = null,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<NoResponseBody, Unit> {
    val requestJsonObj = this.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    // The result of sendJson is destructured into a partial response, kept only for its paging
    // header, and the raw reply JSON that both decodes work on.
    val result = this.sendJson(requestJsonObj,
        request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)
        .let { (partialResponse, responseJsonObj) ->
            // A reply that decodes as an exception response is thrown; anything else is the regular response.
            try {
                throw this.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseJsonObj)
            } catch (e: SerializationException) {
                // This branch runs only after the exception decode raised SerializationException;
                // a failure here propagates uncaught.
                val response: LeapResponse<NoResponseBody, Unit> = this.json.decodeFromJsonElement(
                    LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
                    responseJsonObj
                )
                // Any non-null paging on the partial header aborts the call with
                // LeapResponseTooBig, built from the decoded response's URL and status code.
                if (partialResponse.header.paging != null) {
                    throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
                } else {
                    response
                }
            }
        }
    return result;
}
