package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.time.Duration

/**
 * Send the request and return both the partial response and the raw JSON body element.
 * This allows the caller to decode the body into the type it expects.
 */
internal suspend fun LeapCommunicationManager.leapDataSource11Body_1_1(
    request: LeapRequest<*>,
    timeout: Duration,
    multiResponse: Boolean,
    pagingInfo: LeapPageInfo?
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // The cast is unchecked and never fails at runtime. Encoding always uses the serializer for
    // LeapNoRequestBody, whatever body type the request holds.
    @Suppress("UNCHECKED_CAST")
    val jsonMessage = json.encodeToJsonElement(
        json.serializersModule.serializer<LeapRequest<LeapNoRequestBody>>(),
        request as LeapRequest<LeapNoRequestBody>
    )
    // multiResponse and pagingInfo are only passed through and are not read here.
    return sendJson(jsonMessage, request.communiqueType, request.header.url, timeout, multiResponse, pagingInfo)
}
