/*
 * Narrows an untyped upstream of pairs to the partial responses for one response type and client
 * tag. Each kept pair becomes a Result built by the communication manager and is passed straight
 * to the downstream collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector

internal class ResultMappingCollector(
    private val downstream: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Each value must be a Pair whose first element is a PartialResponse; any other value
        // makes a cast throw and ends collection.
        val pair = value as Pair<*, *>

        // Only partial responses matching the response type and client tag are forwarded
        if ((pair.first as LeapCommunicationManager.PartialResponse).matches(responseType, clientTag)) {
            // leapResponse is passed to leapResult as a lambda along with the URL string and
            // response type, so the pair is converted inside leapResult.
            downstream.emit(manager.leapResult(url.url, responseType) { manager.leapResponse(pair) })
        }
    }
}
