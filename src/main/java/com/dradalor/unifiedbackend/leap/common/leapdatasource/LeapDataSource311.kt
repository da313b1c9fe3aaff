/*
 * Wraps sendJson for requests with a device body: the request is encoded to a JSON element and
 * passed on with its communique type, header URL, timeout, multi-response flag and optional paging
 * info.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapDeviceBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/** Encodes a device request and sends it as JSON. */
suspend fun LeapCommunicationManager.sendDeviceJson(
        request: LeapRequest<LeapDeviceBody>,
        timeout: Duration,
        multiResponse: Boolean,
        paging: LeapPageInfo?)
        : Pair<LeapCommunicationManager.PartialResponse, JsonElement> = coroutineScope {
    // The pair is returned undecoded, so error detection and body decoding are left to the caller,
    // unlike in requestPaged.
    sendJson(json.encodeToJsonElement(request), request.communiqueType, request.header.url, timeout, multiResponse, paging)
}
