/*
 * Encodes an assignment-command request to JSON with the shared json instance and sends it through
 * sendJson. It returns the partial response, whose header the caller reads for paging, together
 * with the raw reply JSON, still undecoded.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend inline fun LeapCommunicationManager.leapNoResponseSend(
    request: LeapRequest<LeapAssignmentCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo?,
) : Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // The communique type and target URL come from the request itself; timeout, multiResponse and
    // paging are passed through unchanged.
    return sendJson(
        message = json.encodeToJsonElement(request),
        communiqueType = request.communiqueType,
        requestUrl = request.header.url,
        timeout = timeout,
        multiResponse = multiResponse,
        paging = paging,
    )
}
