/*
 * Rebuilds the area cache from each synced list, then launches separate peripheral and area
 * refreshes in the given scope.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.tables.Area
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AreasSyncCollector(
    private val repo: PeripheralRepo,
    private val scope: CoroutineScope
) : FlowCollector<List<Area>> {
    /**
     * Areas not yet cached start collapsed. associateBy keeps the last entry per id, so the
     * favorites area replaces any synced area with the same id.
     */
    override suspend fun emit(value: List<Area>) {
        // Keep each area's expanded state from the cache and always include the favorites area
        repo.cachedAreas = value
            .map { area ->
                area.copy(isExpanded = repo.cachedAreas[area.id]?.isExpanded ?: false)
            }
            .plus(repo.cachedAreas[PeripheralRepo.favoritesAreaId] ?: repo.getNewFavoritesArea())
            .associateBy { it.id }
            .toMutableMap()

        // Both refreshes read the cache just replaced; as separate launches they may finish in
        // either order.
        scope.launch { PeripheralsRefresh(repo).invoke() }
        scope.launch { AreasRefresh(repo).invoke() }
    }
}
