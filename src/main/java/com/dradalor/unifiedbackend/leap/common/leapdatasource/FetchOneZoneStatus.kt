/*
 * Sends a zone status request and returns the decoded reply, or throws when the server reports an
 * error or the reply spans pages. The request is encoded with the manager's Json and sent through
 * sendJson with no page info. The reply is first tried as a LeapExceptionResponse. Only if that
 * decoding fails is it decoded as a typed OneZoneStatus response.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun fetchOneZoneStatus(
    manager: LeapCommunicationManager,
    request: LeapRequest<ZoneStatusUpdateBody>,
    timeout: Long,
    multiResponse: Boolean
): LeapResponse<OneZoneStatus, LeapZoneStatus> = coroutineScope {
    // The pair holds the transport-level partial response, used for its paging header, and the raw
    // JSON body.
    val (responseInfo, response) = coroutineScope {
        manager.sendJson(
            manager.json.encodeToJsonElement(request), request.communiqueType, request.header.url, timeout, multiResponse, null
        )
    }
    try {
        // A successful decode means the body has the error shape, so it is thrown to the caller.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(response)
    } catch (e: SerializationException) {
        //check to make sure the response was not spread over multiple pages
        val typedResponse = manager.json.decodeFromJsonElement<LeapResponse<OneZoneStatus, LeapZoneStatus>>(response)
        // Paging is read from the partial response header, not the typed one; any paging means
        // only part of the status arrived.
        if (responseInfo.header.paging != null) {
            throw LeapResponseTooBig(typedResponse.header.url.url, typedResponse.header.statusCode)
        }
        return@coroutineScope typedResponse
    }
}
