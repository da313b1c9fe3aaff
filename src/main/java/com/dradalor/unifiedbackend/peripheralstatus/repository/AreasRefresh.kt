/*
 * Republishes the cached areas as a list, and once sync has completed, also writes the repo's
 * current areas through updateAreaCache.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.SyncState

internal class AreasRefresh(private val repo: PeripheralRepo) {
    suspend operator fun invoke() {
        repo.mAreas.emit(repo.cachedAreas.values.toList())

        val completed = repo.syncState.value == SyncState.Completed

        if (completed) {
            // A null areas value skips the cache update.
            repo.areas.value?.let { areas ->
                repo.updateAreaCache(areas)
            }
        }
    }
}
