/*
 * Encodes a tuning settings command request with the manager's Json instance. It then passes the
 * result to sendJson together with the communique type, header URL, timeout, multi-response flag
 * and optional page info. The partial head and the reply JSON come back as a pair.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun leapDataSource7ScopeSend(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapCommandTuningSettingsBody>,
    timeout: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo?,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    val json = manager.json
    // The explicit type argument picks the serializer for the full generic request type, so the
    // body is written as LeapCommandTuningSettingsBody.
    val jsonElement: JsonElement = json.encodeToJsonElement<LeapRequest<LeapCommandTuningSettingsBody>>(request)
    return manager.sendJson(
        jsonElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponse,
        paging
    )
}
