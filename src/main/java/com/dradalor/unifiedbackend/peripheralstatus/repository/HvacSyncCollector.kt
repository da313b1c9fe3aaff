/*
 * Publishes each HVAC list, then writes the repo's current hvac value into the cache, but only
 * once sync has completed.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.SyncState
import kotlinx.coroutines.flow.FlowCollector

internal class HvacSyncCollector(private val repo: PeripheralRepo) : FlowCollector<List<HvacPeripheral>> {
    override suspend fun emit(value: List<HvacPeripheral>) {
        repo.mHvac.emit(value)

        val completed = repo.syncState.value == SyncState.Completed

        // Before completion, or when hvac holds null, the list is published without touching the
        // cache.
        if (completed) {
            repo.hvac.value?.let { hvacs ->
                repo.updateHvacCache(hvacs)
            }
        }
    }
}
