/*
 * Builds a flow of occupancy group status results from the shared stream of (partial response,
 * JSON) pairs, bound to one response type, client tag and url. Each collect call wraps the
 * downstream collector in a new OccupancyGroupResponseCollector and collects the upstream through
 * it.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.Pair
import kotlin.Result

class OccupancyGroupResponseFlow(
    private val flow: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : Flow<Result<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>>) {
        // The wrapper filters and decodes each upstream pair before anything reaches the caller's
        // collector.
        flow.collect(
            OccupancyGroupResponseCollector(
                collector = collector,
                responseType = responseType,
                clientTag = clientTag,
                manager = manager,
                url = url
            )
        )
    }
}
