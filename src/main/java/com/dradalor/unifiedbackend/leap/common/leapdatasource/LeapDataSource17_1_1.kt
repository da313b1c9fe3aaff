/*
 * Serializes a body-less LEAP request to a JSON element and hands it to sendJson, together with
 * its communique type, header URL, timeout and paging state. It returns the transport's partial
 * response paired with the raw response JSON.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/** Step 1: Encode request and send to LEAP server with pagination support */
internal suspend fun encodeAndSend(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    singlePageResponseExpected: Boolean,
    currentPageInfo: LeapPageInfo,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // The serializer comes from the manager's own serializers module, so any contextual
    // serializers registered there apply to the request.
    val requestJson =
        communicationManager.json.encodeToJsonElement(
            communicationManager.json.serializersModule.serializer<LeapRequest<LeapNoRequestBody>>(),
            request,
        )

    // The paging flag and page info are passed through unchanged.
    return communicationManager.sendJson(
        request = requestJson,
        requestType = request.communiqueType,
        requestUrl = request.header.url,
        timeoutMs = timeoutMs,
        singlePageResponseExpected = singlePageResponseExpected,
        currentPageInfo = currentPageInfo,
    )
}
