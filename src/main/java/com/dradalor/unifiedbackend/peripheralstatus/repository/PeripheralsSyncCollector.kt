/*
 * Publishes each synced peripheral list after applyAreas, and once sync has completed, also writes
 * the repo's current peripherals into the cache.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.SyncState
import kotlinx.coroutines.flow.FlowCollector

internal class PeripheralsSyncCollector(private val repo: PeripheralRepo) : FlowCollector<List<Peripheral>> {
    override suspend fun emit(value: List<Peripheral>) {
        repo.mPeripherals.emit(repo.applyAreas(value))

        val completed = repo.syncState.value == SyncState.Completed

        if (completed) {
            // Nothing is cached before completion or while peripherals holds null.
            repo.peripherals.value?.let { peripherals ->
                repo.updatePeripheralCache(peripherals)
            }
        }
    }
}
