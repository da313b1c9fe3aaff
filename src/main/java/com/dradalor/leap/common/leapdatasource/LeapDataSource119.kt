/*
 * Sends a request without a body and returns its reply as a LeapResponse whose data is Unit. The
 * request is encoded to a JSON element and handed to sendJson. The returned pair supplies reply
 * JSON in its second element and a header in its first. The JSON is decoded first as an error,
 * which is thrown, then as a normal response, which is refused if the header carries paging.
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
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Send Request with Unit response data.
 */
internal suspend fun LeapCommunicationManager.sendRequest119(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<NoResponseBody, kotlin.Unit> {
    val requestAsJson = json.encodeToJsonElement<Request<NoRequestBody>>(request)
    val result = sendJson(requestAsJson, request.communiqueType, request.header.url, timeout, multiResponseBody, null, nativePostProcessor)

    // an exception response is thrown as is
    try {
        // A successful decode means the reply is an error. Throwing it here means the code below
        // only ever sees replies that did not match the LeapExceptionResponse shape.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(result.second)
    } catch (e: SerializationException) {
        // not an exception response, decode as a regular response below
    }

    val response = json.decodeFromJsonElement<LeapResponse<NoResponseBody, kotlin.Unit>>(result.second)
    // The response is decoded before this check because LeapResponseTooBig is built from its url
    // and status code. A non-null paging value in sendJson's first element causes the throw.
    if(result.first.header.paging != null) {
        throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
    } else {
        return response
    }

}
