/*
 * Turns the shared stream of (partial response, JSON) pairs into a flow of natural light status
 * results for one response type, client tag and url. Each collect call wraps the caller's
 * collector in a fresh NaturalLightResponseCollector and collects the upstream through it. No work
 * happens until collect is called.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.Pair
import kotlin.Result

class NaturalLightResponseFlow(
    private val flow: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : Flow<Result<LeapResponse<MultipleNaturalLightOptimizationStatus, List<NaturalLightOptimizationStatus>>>> {

    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleNaturalLightOptimizationStatus, List<NaturalLightOptimizationStatus>>>>) {
        // Upstream values reach the caller only through the wrapping collector, so its filtering
        // and decoding run once per upstream pair, in upstream order.
        flow.collect(
            NaturalLightResponseCollector(
                collector = collector,
                responseType = responseType,
                clientTag = clientTag,
                manager = manager,
                url = url
            )
        )
    }
}
