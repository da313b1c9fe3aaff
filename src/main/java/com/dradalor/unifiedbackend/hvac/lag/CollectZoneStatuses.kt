/*
 * Feeds every ZoneStatus from the flow into this HvacLAG through a ZoneStatusCollector, suspending
 * until collection ends.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.model.ZoneStatus

import kotlinx.coroutines.flow.Flow

internal suspend fun HvacLAG.collectZoneStatuses(
    zoneStatuses: Flow<ZoneStatus>
) {
    zoneStatuses.collect(ZoneStatusCollector(this))
}
