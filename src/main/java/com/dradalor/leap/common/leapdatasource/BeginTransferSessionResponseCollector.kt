/*
 * Keeps only the partial responses that match one type and client tag and turns each match into a
 * begin-transfer-session Result, typed by the session definition and the response model. It does
 * this by giving a BeginTransferSessionResponseHandler to the manager's leapResult and passing
 * whatever comes back downstream.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class BeginTransferSessionResponseCollector<T>(
    private val downstream: FlowCollector<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream elements are expected to be pairs of a partial-response header and its JSON
        // body, the same pair the handler takes.
        val partialResponse = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>
        // Responses for other types or client tags are skipped
        if (!partialResponse.first.matches(responseType, clientTag)) return

        val handler = BeginTransferSessionResponseHandler(manager, partialResponse)

        // Nothing is decoded before this call; decoding runs only if leapResult invokes the
        // handler.
        downstream.emit(manager.leapResult(url.url, responseType, handler))
    }
}
