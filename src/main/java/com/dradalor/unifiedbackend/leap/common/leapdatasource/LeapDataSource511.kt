package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Encodes [request] to JSON and sends it, returning the partial response together with the raw response body.
 */
internal suspend inline fun LeapCommunicationManager.leapDataSource511(
    request: LeapRequest<RequestBeginUnassociatedDeviceDiscoveryCommandBody>,
    timeout: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo?
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> = sendJson(json.encodeToJsonElement(request), request.communiqueType, request.header.url, timeout, multiResponse, paging)
