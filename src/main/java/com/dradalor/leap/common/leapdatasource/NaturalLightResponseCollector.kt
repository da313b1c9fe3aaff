/*
 * Filters a stream of (partial response, top-level JSON) pairs down to those matching one response
 * type and client tag. Each match becomes a natural light optimization status result for the
 * downstream collector. The JSON is first tried as an exception body, which is thrown inside
 * manager.leapResult, and otherwise decoded as the status response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.Pair
import kotlin.Result

class NaturalLightResponseCollector<T>(
    private val collector: FlowCollector<Result<LeapResponse<MultipleNaturalLightOptimizationStatus, List<NaturalLightOptimizationStatus>>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast only checks that the value is a Pair; any other value fails with
        // ClassCastException, and the component types are not checked here.
        val (partialResponse, topLevelJson) = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>

        // Pairs that do not match are dropped without emitting anything.
        if (partialResponse.matches(responseType, clientTag)) {
            val response = manager.leapResult(url.url, responseType) {
                // Parse the json directly, since we already have access to it via topLevelJson
                try {
                    // If the JSON decodes as an error body, it is thrown; a SerializationException
                    // means it is not one, so decoding falls through to the status response below.
                    throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(topLevelJson)
                } catch (leapApiException: SerializationException) {

                    manager.json.decodeFromJsonElement<LeapResponse<MultipleNaturalLightOptimizationStatus, List<NaturalLightOptimizationStatus>>>(
                        topLevelJson
                    )
                }
            }
            // Whatever leapResult returns for this pair is forwarded as one emission.
            collector.emit(response)
        }
    }
}
