/*
 * Sits between a stream of raw header-and-body pairs and a downstream collector of
 * operation-status results. Messages whose header does not match the wanted communique type and
 * client tag are dropped. Each matching message is decoded through the manager and forwarded as a
 * Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class OperationStatusFilterCollector(
    private val downstream: FlowCollector<Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>>,
    private val forType: ResponseCommuniqueType,
    private val withClientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : FlowCollector<Pair<LeapCommunicationManager.PartialResponse, JsonElement>> {
    override suspend fun emit(value: Pair<LeapCommunicationManager.PartialResponse, JsonElement>) {
        // A mismatch returns without emitting, so the downstream sees nothing for that message,
        // not even a failure.
        if(!value.first.matches(forType, withClientTag)) {
            return
        }
        // A new decoder is built for each matching message and passed as a function reference, so
        // parsing happens inside the manager's call rather than here.
        manager.leapResult(
            url.url,
            forType,
            OperationStatusDecoder(manager, value)::decode
        ).let {
            downstream.emit(it)
        }
    }
}
