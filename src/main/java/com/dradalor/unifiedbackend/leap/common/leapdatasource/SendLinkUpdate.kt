/*
 * Encodes a link update request with the manager's Json and sends it, returning the
 * PartialResponse and the raw JSON body without decoding them. Unlike the LED settings fetch, it
 * neither checks for an exception response nor rejects paged replies, so callers must do both.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LinkUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo

import kotlinx.serialization.serializer
import kotlinx.serialization.json.JsonElement

import kotlin.Pair
import kotlin.time.Duration

suspend fun sendLinkUpdate(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<LinkUpdateBody>,
    timeout: Duration,
    receiveMultipleResponses: Boolean,
    pageInfo: LeapPageInfo?
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    val json = communicationManager.json
    val requestJson = json.encodeToJsonElement<LeapRequest<LinkUpdateBody>>(
        json.serializersModule.serializer(),
        request
    )

    // pageInfo is passed through as given, so a caller can ask for a specific page; the LED
    // settings fetch always passes null here.
    return communicationManager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        receiveMultipleResponses,
        pageInfo
    )
}
