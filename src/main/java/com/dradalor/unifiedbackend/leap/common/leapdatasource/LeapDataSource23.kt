/*
 * Sends one LEAP request that has no body and returns the reply decoded as a response with no body
 * and a Unit model. The request is encoded to JSON and passed to sendJson with no paging info. The
 * reply JSON is first tried as an exception reply, which is thrown, and otherwise decoded as the
 * normal response. A reply whose partial header carries paging info is rejected with
 * LeapResponseTooBig, so only unpaged replies are returned.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class LeapDataSource23(private val manager: LeapCommunicationManager, private val request: LeapRequest<LeapNoRequestBody>, private val timeout: Long, private val multiResponse: Boolean) {
    suspend operator fun invoke(): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope {
        val (partialResponse, responseJson) = coroutineScope {
            val requestJson = manager.json.encodeToJsonElement(request)
            // The final null passes no paging info, whereas LeapDataSource25_1_1 forwards its own
            // paging value here.
            manager.sendJson(requestJson, request.communiqueType, request.header.url, timeout, multiResponse, null)
        }
        try {
            // A reply that decodes as LeapExceptionResponse is an error and is thrown.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
        } catch (e: SerializationException) {
            // This runs only when the exception decode fails; a SerializationException from this
            // second decode is not caught and leaves invoke.
            val response: LeapResponse<LeapNoResponseBody, Unit> = manager.json.decodeFromJsonElement(responseJson)
            if (partialResponse.header.paging != null) {
                throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
            }
            response
        }
    }
}
