/*
 * Sends a natural show command that expects no response body, passing multiResponseBody through to
 * sendJson with no page info. A LEAP exception reply is thrown. A reply that carries any paging
 * header is rejected with LeapResponseTooBig, because this call has no pager to fetch further
 * pages.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

suspend fun LeapCommunicationManager.sendNaturalShowCommand(request: Request<NaturalShowCommandBody>, timeout: Long, multiResponseBody: String?, nativePostProcessor: INativeLeapResponsePostProcessor?): LeapResponse<NoResponseBody, Unit> {

    val requestJson = json.encodeToJsonElement(Request.serializer(NaturalShowCommandBody.serializer()), request)

    val (response, raw) = sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
    //
    // a raw LEAP exception response is thrown as is
    //
    val exception = try {
        json.decodeFromJsonElement(LeapExceptionResponse.serializer(), raw)
    } catch (e: SerializationException) {
        null
    }
    exception?.let { throw it }
    val decoded = json.decodeFromJsonElement(LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), raw)
    // The URL and status code for the error come from the decoded reply, so decoding runs before
    // this check and a malformed reply fails there first.
    if (response.header.paging != null) {
        throw LeapResponseTooBig(decoded.header.url.url, decoded.header.statusCode)
    }
    return decoded
}
