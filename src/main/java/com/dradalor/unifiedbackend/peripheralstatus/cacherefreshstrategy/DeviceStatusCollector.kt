/*
 * Takes each device status list from a flow and republishes the strategy's peripheral list with
 * low-battery badges. The public constructor chosen sets exactly one strategy field and leaves the
 * other null. Because of that, emit runs only the branch for the strategy it was built with.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects device statuses for either strategy: the Hydra strategy keeps them and badges from
 * mPeripherals, the Rockhopper strategy badges from peripherals.
 */
internal class DeviceStatusCollector private constructor(
    private val hydra: HydraCacheRefreshStrategy?,
    private val rockhopper: RockhopperCacheRefreshStrategy?
) : FlowCollector<List<DeviceStatus>> {
    constructor(strategy: HydraCacheRefreshStrategy) : this(strategy, null)
    constructor(strategy: RockhopperCacheRefreshStrategy) : this(null, strategy)

    override suspend fun emit(value: List<DeviceStatus>) {
        hydra?.let { emit(it, value) }
        rockhopper?.let { emit(it, value) }
    }

    private suspend fun emit(strategy: HydraCacheRefreshStrategy, value: List<DeviceStatus>) {
        Logger.info("${strategy.loggerTag} collecting DeviceStatus update. Num statuses = ${value.size}")
        with(strategy) {
            // Stored on the strategy first, so the badge pass and any later rebuild read the
            // newest statuses.
            deviceStatuses = value
            // If no peripheral list has been published yet, the value is null and null is emitted.
            val emitPeripherals = mPeripherals.value?.withLowBatteryBadges(deviceStatuses)
            mPeripherals.emit(emitPeripherals)
        }
    }

    private suspend fun emit(strategy: RockhopperCacheRefreshStrategy, value: List<DeviceStatus>) {
        Logger.info(strategy.loggerTag + " collecting DeviceStatus update. Num statuses = " + value.size)
        // Badges are computed from peripherals rather than mPeripherals, and the statuses are not
        // stored on this strategy.
        strategy.mPeripherals.emit(
            strategy.peripherals.value?.withLowBatteryBadges(value)
        )
    }
}
