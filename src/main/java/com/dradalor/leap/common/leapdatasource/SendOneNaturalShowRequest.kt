/*
 * Fetches one natural show with a bodyless request and returns it as a LeapResponse typed with
 * NaturalShow. After sendJson returns, the JSON part is decoded as LeapExceptionResponse and
 * thrown when it fits. A SerializationException instead leads to decoding the typed response,
 * which is returned unless the raw header has paging.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition

// Send one natural show
suspend fun LeapCommunicationManager.sendOneNaturalShowRequest(
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneNaturalShowDefinition, NaturalShow> {
    // The whole request, header included, is serialized; its communique type and URL are also
    // passed to sendJson.
    val requestJson = json.encodeToJsonElement(request)

    val response =
        sendJson(
            requestJson,
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponseBody,
            null,
            nativePostProcessor
        )
    val rawResponse = response.first
    // Try to deserialize an error response first
    try {
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(response.second)
        throw(error)
    } catch (_: kotlinx.serialization.SerializationException) {
        // If that threw, then try to deserialize the entire response
        val actualResponse =
            json.decodeFromJsonElement<LeapResponse<OneNaturalShowDefinition, NaturalShow>>(response.second)
        // Paging is checked after decoding, so a paged reply still has to decode before it is
        // refused.
        if (rawResponse.header.paging != null) {
            throw LeapResponseTooBig(
                actualResponse.header.url.url,
                actualResponse.header.statusCode
            )
        }
        // Reached only when the reply is not an error and carries no paging.
        return actualResponse
    }
}
