/*
 * Runs one area sync for the Hydra strategy. It reads leaf and collapsed area hrefs from local
 * storage, schedules peripheral reads for the current areas and then marks the sync completed.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.Area

import kotlinx.coroutines.CoroutineScope

private class LeapAreaSync(
    private val strategy: HydraCacheRefreshStrategy,
    // Read when the sync runs, since the captured areas may be reassigned before then
    private val leapAreas: () -> List<Area>,
    areaLocalDataSource: IAreaLocalDataSource
) {
    private val areaLocalDataSource = areaLocalDataSource

    internal suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Schedule area reads
        val leafAreaHrefs = areaLocalDataSource.getLeafAreaHrefs().toHashSet()
        // Hash sets give fast membership checks while areas are matched against these hrefs, and
        // duplicate hrefs collapse into one.
        val collapsedAreaHrefs = areaLocalDataSource.getCollapsedAreaHrefs().toHashSet()
        strategy.schedulePeripheralForAreaReads(
            areas = leapAreas(),
            leafAreaHrefs = leafAreaHrefs,
            collapsedAreaHrefs = collapsedAreaHrefs,
        )
        // Emitted only after scheduling returns, so Completed is never published before the reads
        // have been scheduled.
        strategy.mSyncState.emit(SyncState.Completed)
    }
}
