/*
 * Feeds a zone status flow into the Hydra strategy through a ZoneStatusCollector.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.ZoneStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

private class ZoneStatusSync(
    private val zoneStatusFlow: Flow<List<ZoneStatus>>,
    private val strategy: HydraCacheRefreshStrategy
) {
    internal suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Suspends while the flow keeps emitting, so invoke returns only when the flow completes.
        zoneStatusFlow.collect(
            ZoneStatusCollector(strategy)
        )
    }
}
