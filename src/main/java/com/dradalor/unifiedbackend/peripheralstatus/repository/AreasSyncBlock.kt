/*
 * Hands each non-null areas list from the refresh strategy to an AreasSyncCollector, suspending
 * while that flow is collected.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

internal class AreasSyncBlock(private val repo: PeripheralRepo) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repo.cacheRefreshStrategy.areas.filterNotNull().collect(AreasSyncCollector(repo, scope))
    }
}
