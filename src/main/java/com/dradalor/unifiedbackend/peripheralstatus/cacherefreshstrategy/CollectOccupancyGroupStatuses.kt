/*
 * Routes every occupancy-group status list from the flow to a collector holding this strategy and
 * the given areas; the call suspends until the flow completes.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.OccupancyGroupStatus
import kotlinx.coroutines.flow.Flow

internal suspend fun RockhopperCacheRefreshStrategy.collectOccupancyGroupStatuses(
    occupancyGroupStatusFlow: Flow<List<OccupancyGroupStatus>>,
    leapAreas: List<Area>
) {
    occupancyGroupStatusFlow.collect(
        OccupancyGroupStatusCollector(this, leapAreas)
    )
}
