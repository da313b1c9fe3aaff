/*
 * Suspends until the flow ends, passing each device-status list it emits to a
 * DeviceStatusCollector bound to this strategy.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.DeviceStatus
import kotlinx.coroutines.flow.Flow

internal suspend fun RockhopperCacheRefreshStrategy.collectDeviceStatuses(
    deviceStatusFlow: Flow<List<DeviceStatus>>
) {
    deviceStatusFlow.collect(DeviceStatusCollector(this))
}
