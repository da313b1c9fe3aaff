/*
 * Adapts a flow of parsed multiple-zone-status results into a flow of zone-status lists; each
 * collect subscribes upstream through a fresh ZoneStatusCollector, so failed results and null
 * bodies never reach the caller.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleZoneStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ZoneStatusFlow(
    private val upstream: Flow<Result<LeapResponse<MultipleZoneStatus, List<ZoneStatus>>>>
) : Flow<List<ZoneStatus>> {
    override suspend fun collect(collector: FlowCollector<List<ZoneStatus>>) {
        upstream.collect(ZoneStatusCollector(collector))
    }
}
