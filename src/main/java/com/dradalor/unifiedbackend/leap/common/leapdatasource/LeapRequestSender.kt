/*
 * Encodes the held request to JSON and passes it, with its communique type, URL, timeout,
 * multi-response flag and optional paging info, to the manager's sendJson, returning the response
 * header part and JSON body.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

class LeapRequestSender(val manager: LeapCommunicationManager, val request: LeapRequest<LeapNoRequestBody>, val timeout: Duration, val multiResponse: Boolean, val paging: LeapPageInfo?) {

    suspend fun send(): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
        val element = manager.json.encodeToJsonElement(request)
        // A null paging is passed through unchanged; sendJson decides how to treat it.
        return manager.sendJson(element, request.communiqueType, request.header.url, timeout, multiResponse, paging)
    }
}
