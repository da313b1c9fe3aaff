/*
 * Adapts an upstream flow of raw header-and-body pairs into a flow of operation-status results for
 * one communique type and client tag. Nothing runs until collect is called. Each collect starts
 * its own collection of the upstream, so two collectors mean two subscriptions. Every item passes
 * through a new OperationStatusFilterCollector before it reaches the caller's collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class OperationStatusFlow(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val forType: ResponseCommuniqueType,
    private val withClientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : Flow<Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>> {
    /**
     * Items are handled one at a time: each upstream value is filtered and decoded, and the
     * upstream's emit suspends until the given collector has handled it.
     */
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>>) {
        upstream.collect(
            OperationStatusFilterCollector(
                collector,
                forType,
                withClientTag,
                manager,
                url
            )
        )
    }
}
