/*
 * Sends a request that has no body through the manager's sendJson and returns the partial response
 * together with the raw JSON payload. The request's communique type, header url, timeout,
 * multi-response flag and optional paging info go along with it.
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

class JsonRequest(
    private val manager: LeapCommunicationManager,
    private val request: LeapRequest<LeapNoRequestBody>,
    private val timeout: Duration,
    private val multiResponse: Boolean,
    private val paging: LeapPageInfo?,
) {
    
    suspend operator fun invoke(): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
        // The request is encoded on every call, so invoking the same instance again serialises and
        // sends it again.
        val requestData = manager.json.encodeToJsonElement(request)
        return manager.sendJson(
            requestData,
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponse,
            paging
        )
    }
    
}
