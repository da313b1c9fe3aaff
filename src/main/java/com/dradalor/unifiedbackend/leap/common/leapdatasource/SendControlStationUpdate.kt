/*
 * Encodes a control station update request with the manager's Json and passes it to sendJson. The
 * request's communique type and URL, the timeout, the multi-response flag and the optional page go
 * along with it. sendJson's result is returned unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun sendControlStationUpdate(
    manager: LeapCommunicationManager,
    request: LeapRequest<ControlStationUpdateBody>,
    timeout: Long,
    multiResponse: Boolean,
    page: LeapPageInfo?,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {

    val requestJson = manager.json.encodeToJsonElement(request)

    // No error or paging check happens here, unlike the fetch functions, so callers must inspect
    // the returned pair themselves.
    return manager.sendJson(
        requestJson, request.communiqueType, request.header.url, timeout, multiResponse, page
    )
}
