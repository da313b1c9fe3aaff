/*
 * Filters (partial response, JSON) pairs for one response type and client tag and decodes each
 * match into an occupancy group status result for the wrapped collector. The decoding runs inside
 * manager.leapResult, and its return value is what gets emitted.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.Pair
import kotlin.Result

class OccupancyGroupResponseCollector<T>(
    private val collector: FlowCollector<Result<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the Pair class is checked at runtime; the component types are unchecked, and a
        // non-Pair value throws ClassCastException.
        val (partialResponse, topLevelJson) = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>

        // Only responses matching this subscription's type and client tag are forwarded
        if (partialResponse.matches(responseType, clientTag)) {
            // The url and response type are passed along with the parsing block, so leapResult can
            // build its result around this request.
            val response = manager.leapResult(url.url, responseType) {
                // Parse the json directly, since we already have access to it via topLevelJson
                try {
                    // The error shape is tried first: if it decodes, it is thrown. If it raises
                    // SerializationException, the body is treated as a status response instead.
                    throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(topLevelJson)
                } catch (leapApiException: SerializationException) {
                    // A SerializationException from this decode is not caught here and leaves the
                    // block.
                    manager.json.decodeFromJsonElement<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>(
                        topLevelJson
                    )
                }
            }
            collector.emit(response)
        }
    }
}
