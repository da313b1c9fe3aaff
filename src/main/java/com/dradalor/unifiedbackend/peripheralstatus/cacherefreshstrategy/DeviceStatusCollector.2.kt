package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusCollector(
    private val strategy: RockhopperCacheRefreshStrategy
) : FlowCollector<List<DeviceStatus>> {
    override suspend fun emit(value: List<DeviceStatus>) {
        Logger.info(strategy.loggerTag + " collecting DeviceStatus update. Num statuses = " + value.size)
        // The base here is peripherals.value, not mPeripherals.value. While that value is null,
        // null is emitted and these device statuses are not applied.
        strategy.mPeripherals.emit(
            strategy.peripherals.value?.withLowBatteryBadges(value)
        )
    }
}
