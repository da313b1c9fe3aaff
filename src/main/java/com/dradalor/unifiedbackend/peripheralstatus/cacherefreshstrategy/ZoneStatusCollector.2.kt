package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class ZoneStatusCollector(
    private val strategy: RockhopperCacheRefreshStrategy
) : FlowCollector<List<ZoneStatus>> {
    /**
     * Zone statuses go through updateZonePeripherals instead of being merged into mPeripherals
     * here, as the other status collectors do.
     */
    override suspend fun emit(value: List<ZoneStatus>) {
        Logger.info(strategy.loggerTag + " collecting ZoneStatus update. Num statuses = " + value.size)
        strategy.updateZonePeripherals(value)
    }
}
