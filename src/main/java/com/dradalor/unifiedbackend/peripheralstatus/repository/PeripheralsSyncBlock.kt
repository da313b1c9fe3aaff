/*
 * Hands each non-null peripheral list from the refresh strategy to a PeripheralsSyncCollector,
 * suspending while collection runs.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import kotlinx.coroutines.flow.filterNotNull

internal class PeripheralsSyncBlock(private val repo: PeripheralRepo) {
    suspend operator fun invoke() {
        repo.cacheRefreshStrategy.peripherals.filterNotNull().collect(PeripheralsSyncCollector(repo))
    }
}
