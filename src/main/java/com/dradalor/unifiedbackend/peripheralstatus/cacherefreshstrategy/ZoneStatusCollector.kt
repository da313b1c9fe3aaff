/*
 * Applies each zone status list to the strategy it was built for. Both strategies update their
 * zone peripherals, and the Hydra strategy then also reads peripherals for the new statuses. The
 * public constructor chosen leaves one strategy field null.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

internal class ZoneStatusCollector private constructor(
    private val hydra: HydraCacheRefreshStrategy?,
    private val rockhopper: RockhopperCacheRefreshStrategy?
) : FlowCollector<List<ZoneStatus>> {
    constructor(strategy: HydraCacheRefreshStrategy) : this(strategy, null)
    constructor(strategy: RockhopperCacheRefreshStrategy) : this(null, strategy)

    override suspend fun emit(value: List<ZoneStatus>) {
        hydra?.let { emit(it, value) }
        rockhopper?.let { emit(it, value) }
    }

    private suspend fun emit(strategy: HydraCacheRefreshStrategy, value: List<ZoneStatus>) {
        Logger.info("${strategy.loggerTag} collecting ZoneStatus update. Num statuses = ${value.size}")
        strategy.updateZonePeripherals(value)
        // Runs only after the zone peripherals have been updated from the same list, and each call
        // is awaited in turn.
        strategy.readPeripheralsForZoneStatus(value)
    }

    private suspend fun emit(strategy: RockhopperCacheRefreshStrategy, value: List<ZoneStatus>) {
        Logger.info(strategy.loggerTag + " collecting ZoneStatus update. Num statuses = " + value.size)
        // The Rockhopper strategy only updates its zone peripherals here and requests no reads.
        strategy.updateZonePeripherals(value)
    }
}
