/*
 * Turns a stream of partial responses and their JSON payloads into a flow of decoded values of
 * type M. Pairs whose partial response does not match the expected communique type and client tag
 * are skipped. Matching payloads are decoded as LeapMultipleResponse, and the value inside its
 * body is emitted.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager.LeapMultipleResponse
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

@PublishedApi
internal inline fun <reified T : LeapResponseBody<M>, reified M> multiResponseFlow(
    upstream: Flow<Pair<PartialResponse, JsonElement>>,
    responseType: LeapResponseCommuniqueType,
    clientTag: String,
    manager: LeapCommunicationManager,
): Flow<M> = upstream.mapNotNull { (partialResponse, json) ->
    if (!partialResponse.matches(responseType, clientTag)) return@mapNotNull null

    // Exception responses and unparsable payloads are logged and dropped.
    try {
        try {
            // Decoding as an exception response is tried first, and a successful decode is thrown
            // here to be caught by the outer catch.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(json)
        } catch (e: SerializationException) {
            // A null body or null value yields null, which mapNotNull drops without logging.
            manager.json.decodeFromJsonElement<LeapMultipleResponse<T, M>>(json).body?.value
        }
    } catch (e: Throwable) {
        Logger.error("Failed to parse multiple-response, dropping it: $e")
        null
    }
}
