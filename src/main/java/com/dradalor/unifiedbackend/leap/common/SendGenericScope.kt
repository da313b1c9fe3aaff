/*
 * Serializes a typed request into a JSON tree and hands it to sendJson, which tags it, sends it
 * and waits for the matching response pair.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.time.Duration

@PublishedApi
internal suspend inline fun <reified I : LeapRequestBody> LeapCommunicationManager.sendGenericScope(
    request: LeapRequest<I>,
    timeout: Duration,
    multiResponse: Boolean,
    paging: LeapPageInfo?
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    val leapRequestSerializer: KSerializer<LeapRequest<I>> =
        json.serializersModule.serializer<LeapRequest<I>>()
    val jsonRequest =
        json.encodeToJsonElement(leapRequestSerializer, request)

    // Communique type and URL are taken from the request itself, and paging is passed through as
    // given.
    return sendJson(jsonRequest, request.communiqueType, request.header.url, timeout, multiResponse, paging)
}
