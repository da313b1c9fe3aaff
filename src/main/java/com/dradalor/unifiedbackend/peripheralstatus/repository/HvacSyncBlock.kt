/*
 * Hands each non-null HVAC list from the refresh strategy to an HvacSyncCollector, suspending
 * while collection runs.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import kotlinx.coroutines.flow.filterNotNull

internal class HvacSyncBlock(private val repo: PeripheralRepo) {
    suspend operator fun invoke() {
        repo.cacheRefreshStrategy.hvacs.filterNotNull().collect(HvacSyncCollector(repo))
    }
}
