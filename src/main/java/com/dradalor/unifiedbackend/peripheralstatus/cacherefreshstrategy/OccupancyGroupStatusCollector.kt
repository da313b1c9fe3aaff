/*
 * Merges each occupancy-group status list into the strategy's shared peripherals value, using the
 * area list fixed when the collector was built.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class OccupancyGroupStatusCollector(
    private val strategy: RockhopperCacheRefreshStrategy,
    private val leapAreas: List<Area>
) : FlowCollector<List<OccupancyGroupStatus>> {
    override suspend fun emit(value: List<OccupancyGroupStatus>) {
        Logger.info(strategy.loggerTag + " collecting OccupancyGroupStatus update. Num statuses = " +
            value.size)
        // The current value is read and the new value emitted in separate steps. When the current
        // value is null, the safe call emits null, so the occupancy statuses are not kept.
        strategy.mPeripherals.emit(
            strategy.mPeripherals.value?.withOccupancyBadges(leapAreas, value)
        )
    }
}
