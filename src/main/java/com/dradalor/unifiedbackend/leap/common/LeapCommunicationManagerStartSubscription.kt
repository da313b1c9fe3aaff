/*
 * Builds a native subscribe request for the given URL, encodes it to a JsonElement and sends it
 * through sendJson with multiResponse enabled. If a callback is supplied, the second component of
 * the sendJson result is re-encoded as a JSON string and passed to it.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

internal suspend fun LeapCommunicationManager.startSubscriptionRequest(
    url: String,
    suppressMessageBody: Boolean? = null,
    initialResponse: ((String) -> Unit)? = null,
) {
    val pendingRequest = LeapRequest.nativeSubscribeRequest(
        url = url,
        suppressMessageBody = suppressMessageBody ?: false,
    )

    val requestSerializer = json.serializersModule.serializer<LeapRequest<LeapNoRequestBody>>()
    val requestJsonElement = json.encodeToJsonElement(requestSerializer, pendingRequest)

    val response = sendJson(
        request = requestJsonElement,
        communiqueType = pendingRequest.communiqueType,
        url = pendingRequest.header.url,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        multiResponse = true,
        paging = null,
    )

    // Without a callback, the sendJson result is not used.
    initialResponse?.let {
        val responseSerializer = json.serializersModule.serializer<JsonElement>()
        val responseJsonString = json.encodeToString(responseSerializer, response.second)
        it(responseJsonString)
    }
}
