/*
 * Hands each zone-status list from the flow to a ZoneStatusCollector for this strategy, suspending
 * until collection ends.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.ZoneStatus
import kotlinx.coroutines.flow.Flow

internal suspend fun RockhopperCacheRefreshStrategy.collectZoneStatuses(
    zoneStatusFlow: Flow<List<ZoneStatus>>
) {
    zoneStatusFlow.collect(ZoneStatusCollector(this))
}
