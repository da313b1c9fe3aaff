/*
 * Adapts a flow of occupancy group results into a flow of status lists. Each collect call routes
 * the upstream through a new OccupancyGroupStatusCollector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

class OccupancyGroupStatusFlow(
    private val flow: Flow<Result<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>>,
) : Flow<List<OccupancyGroupStatus>> {

    override suspend fun collect(collector: FlowCollector<List<OccupancyGroupStatus>>) {
        // Failed results never reach the caller's collector, because the wrapper drops them.
        flow.collect(
            collector = OccupancyGroupStatusCollector(collector),
        )
    }
}
