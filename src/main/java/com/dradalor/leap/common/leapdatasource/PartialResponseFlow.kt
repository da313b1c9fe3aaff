/*
 * Exposes a stream of partial response pairs as a flow of load controller status results for one
 * response type and client tag. Each collect wraps the downstream in a new
 * PartialResponseCollector built from the stored parameters, so filtering and decoding happen
 * lazily during collection. Its element type matches the upstream expected by
 * LoadControllerStatusFlow, so the two can be chained.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class PartialResponseFlow(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val leapUrl: LeapUrl,
) : Flow<Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>>) {
        upstream.collect(
            PartialResponseCollector(
                collector,
                responseType,
                clientTag,
                manager,
                leapUrl
            )
        )
    }
}
