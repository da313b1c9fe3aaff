/*
 * Keeps only the partial responses that match one response type and client tag. Each match becomes
 * an apply-database-command Result, made by handing a body-decoding handler to the manager's
 * leapResult.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class ApplyDatabaseCommandBodyResponseCollector<T>(
    private val downstream: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each upstream element is expected to be a Pair of a partial-response header and its JSON
        // body, which is the shape the handler takes.
        val partialResponse = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>
        // Responses for other types or client tags are skipped
        if (!partialResponse.first.matches(responseType, clientTag)) return

        val handler = ApplyDatabaseCommandBodyResponseHandler(manager, partialResponse)

        // The handler is passed uninvoked, so the body is decoded only if leapResult calls it.
        downstream.emit(manager.leapResult(url.url, responseType, handler))
    }
}
