/*
 * Filters the partial responses for one URL down to those matching the response type and client
 * tag, and decodes each into a response with no body. The decoded responses are emitted as Results
 * in upstream order. Each collect call runs upstream again.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A flow that decodes the multi-responses matching [responseType] and [clientTag] for the given
 * [url] into [LeapResponse]s without a body, wrapped in a [Result].
 */
class UnassignmentMultiResponseFlow(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, *>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>) {
        upstream.collect { (partial, jsonElement) ->
            if (!partial.matches(responseType, clientTag)) {
                return@collect
            }
            // The URL string and response type go to leapResult along with the decode block, and
            // its outcome is the Result that is emitted.
            val api = manager.leapResult(url.url, responseType) {
                jsonElement as JsonElement
                // An error packet decodes as an exception response and is thrown
                try {
                    // The decoded LeapExceptionResponse is a Throwable, so a payload that decodes
                    // as one makes the block throw instead of returning a value.
                    throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
                } catch (e: SerializationException) {
                    // Reached only when the exception decode fails. The NoResponseBody and Unit
                    // types mean a successful response carries no data.
                    manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(jsonElement)
                }
            }
            // Each matching upstream item produces one emit.
            collector.emit(api)
        }
    }
}
