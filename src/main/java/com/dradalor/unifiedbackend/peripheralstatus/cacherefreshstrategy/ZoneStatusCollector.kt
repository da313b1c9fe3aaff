package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

private class ZoneStatusCollector(
    private val strategy: HydraCacheRefreshStrategy
) : FlowCollector<List<ZoneStatus>> {
    override suspend fun emit(value: List<ZoneStatus>) {
        Logger.info("${strategy.loggerTag} collecting ZoneStatus update. Num statuses = ${value.size}")
        // Zone peripherals are updated from this batch first, and the read for the same batch runs
        // only afterwards.
        strategy.updateZonePeripherals(value)
        strategy.readPeripheralsForZoneStatus(value)
    }
}
