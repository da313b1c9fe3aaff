/*
 * Feeds a device status flow into the Hydra strategy through a DeviceStatusCollector.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.DeviceStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

private class DeviceStatusSync(
    private val deviceStatusFlow: Flow<List<DeviceStatus>>,
    private val strategy: HydraCacheRefreshStrategy
) {
    internal suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Collect suspends while the flow keeps emitting, so invoke returns only when the flow
        // completes.
        deviceStatusFlow.collect(
            DeviceStatusCollector(strategy)
        )
    }
}
