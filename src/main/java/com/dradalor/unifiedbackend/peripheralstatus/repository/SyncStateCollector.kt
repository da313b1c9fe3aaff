/*
 * Reacts to sync states by writing the repository's current peripheral, hvac and area values into
 * their caches once a sync completes.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.SyncState
import kotlinx.coroutines.flow.FlowCollector

internal class SyncStateCollector(
  private val repo: PeripheralRepo
) : FlowCollector<SyncState> {

  override suspend fun emit(value: SyncState) {
    // Every other state is ignored, so the caches are written only after a completed sync.
    if (value != SyncState.Completed) return

    // A null value skips that cache, and the updates run in order: peripherals, hvac, then areas.
    repo.peripherals.value?.let { repo.updatePeripheralCache(it) }
    repo.hvac.value?.let { repo.updateHvacCache(it) }
    repo.areas.value?.let { repo.updateAreaCache(it) }
  }
}
