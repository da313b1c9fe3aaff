/*
 * Serializes a body-less request with the manager's Json and sends it through sendJson, returning
 * the partial response with the JSON reply. fetchPagedResponse destructures that pair, checks the
 * reply for an exception response, and reads the next continuation token from the partial
 * response's paging header.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * The paged fetch passes false for multiResponse and forwards its current page info unchanged.
 */
internal suspend inline fun sendRequest(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    multiResponse: Boolean,
    paging: LeapPageInfo,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> = coroutineScope {
    // The whole request is encoded, while its communique type and header URL are also passed
    // separately.
    manager.sendJson(
        manager.json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout, multiResponse, paging
    )
}
