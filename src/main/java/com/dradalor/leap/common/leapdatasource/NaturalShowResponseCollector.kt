/*
 * Adapts an upstream stream of partial LEAP responses into results for one request. Each item is
 * checked against the expected response type and client tag. Only a matching item is decoded, by a
 * NaturalShowResponseBlock run inside manager.leapResult, and the result is passed to the wrapped
 * downstream collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Collector for the updates from the partial response flow in [NaturalShowResponseFlow]
 */
class NaturalShowResponseCollector<T>(
    private val collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so every upstream item must be a Pair of PartialResponse and
        // JsonElement. Any other item fails here or when it is destructured.
        val (partialResponse, responseBody) = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>
        // Items for other response types or client tags are dropped without emitting anything, so
        // the downstream sees only this request's replies.
        if (!partialResponse.matches(responseType, clientTag)) {
            return
        }

        val result = manager.leapResult(
            url = url.url, responseType = responseType
        ) { NaturalShowResponseBlock(manager, Pair(partialResponse, responseBody)).invoke() }

        // Exactly one result is emitted per matching item, and the emit suspends until the
        // downstream collector has handled it.
        collector.emit(result)
    }
}
