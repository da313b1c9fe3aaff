/*
 * Encodes the request as JSON and hands it, with its communique type and header URL, to the
 * manager's sendJson. It returns the partial response and the JSON body. loadScoped reads paging
 * from that partial response's header and decodes the body.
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

internal suspend fun sendJsonRequest(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    multiResponse: Boolean,
    paging: LeapPageInfo,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // Create json element from request
    val jsonBody = manager.json.encodeToJsonElement(request)
    val communiqueType = request.communiqueType

    val host = request.header.url

    // multiResponse and paging pass straight through to sendJson; loadScoped always sends
    // multiResponse as false.
    return manager.sendJson(
        jsonBody,
        communiqueType,
        host,
        timeout,
        multiResponse,
        paging,
    )
}
