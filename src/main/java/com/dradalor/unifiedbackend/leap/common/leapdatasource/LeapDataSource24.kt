/*
 * Sends a bodiless LEAP request and returns the reply decoded with a OneLEDSettingsDefinition body
 * and a LeapLedSettingsModel model. Control follows the same path as LeapDataSource23. The request
 * is encoded and sent through sendJson without paging info. The reply is thrown if it decodes as
 * LeapExceptionResponse, and is otherwise decoded as the typed response. Paged replies are refused
 * with LeapResponseTooBig.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class LeapDataSource24(private val manager: LeapCommunicationManager, private val request: LeapRequest<LeapNoRequestBody>, private val timeout: Long, private val multiResponse: Boolean) {
    suspend operator fun invoke(): LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel> = coroutineScope {
        val (partialResponse, responseJson) = coroutineScope {
            val requestJson = manager.json.encodeToJsonElement(request)
            manager.sendJson(requestJson, request.communiqueType, request.header.url, timeout, multiResponse, null)
        }
        // Order matters: the exception shape is tried first, so a reply that would decode as both
        // shapes is treated as an error.
        try {
            // A reply that decodes as LeapExceptionResponse is an error and is thrown.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(responseJson)
        } catch (e: SerializationException) {
            val response: LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel> = manager.json.decodeFromJsonElement(responseJson)
            // Paging is read from the partial response returned by sendJson, not from the decoded
            // response, and any non-null value aborts even though decoding succeeded.
            if (partialResponse.header.paging != null) {
                throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
            }
            response
        }
    }
}
