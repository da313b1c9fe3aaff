package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

private class DeviceStatusCollector(
    private val strategy: HydraCacheRefreshStrategy
) : FlowCollector<List<DeviceStatus>> {
    override suspend fun emit(value: List<DeviceStatus>) {
        Logger.info("${strategy.loggerTag} collecting DeviceStatus update. Num statuses = ${value.size}")
        with(strategy) {
            deviceStatuses = value
            // With no peripherals yet this is null and null is emitted, but the statuses are still
            // kept in deviceStatuses.
            val emitPeripherals = mPeripherals.value?.withLowBatteryBadges(deviceStatuses)
            mPeripherals.emit(emitPeripherals)
        }
    }
}
