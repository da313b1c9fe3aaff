/*
 * Fetches one zone by sending a body-less request as JSON and decoding the reply element. It
 * throws a decoded LeapExceptionResponse when the element has that shape, and LeapResponseTooBig
 * when the reply header carries paging. Otherwise it returns the regular zone response.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

internal suspend inline fun fetchZone(
    connectionManager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    allowMultipleResponse: Boolean
): LeapResponse<OneZoneDefinition, LeapZone> {
    return coroutineScope {
        // responseInfo.first is the reply used for the paging check, and responseInfo.second is
        // the JSON element that both decodes read.
        val responseInfo = coroutineScope {
            connectionManager.sendJson(
                connectionManager.json.encodeToJsonElement(request),
                request.communiqueType,
                request.header.url,
                timeout,
                allowMultipleResponse,
                null
            )
        }

        val parsedResponse = run {
            // A successful decode as an exception response means the reply is an error, so it is
            // thrown; a SerializationException means it is not one and falls through to the
            // regular decode.
            try {
                throw connectionManager.json.decodeFromJsonElement<LeapExceptionResponse>(responseInfo.second)
            } catch(e: SerializationException) {
                // FYI throw does not enter the catch block
                connectionManager.json.decodeFromJsonElement<LeapResponse<OneZoneDefinition, LeapZone>>(responseInfo.second)
            }
        }

        // Checked after parsing, so an exception reply is thrown before any paging rejection.
        if(responseInfo.first.header.paging != null) {
            throw LeapResponseTooBig(parsedResponse.header.url.url, parsedResponse.header.statusCode)
        }

        parsedResponse
    }
}
