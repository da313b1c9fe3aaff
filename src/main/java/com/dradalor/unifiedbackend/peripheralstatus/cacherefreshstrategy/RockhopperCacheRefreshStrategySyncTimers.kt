package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import kotlinx.coroutines.flow.filterNotNull

/**
 * Collects every non-null value emitted by the timer repository.
 */
internal suspend fun RockhopperCacheRefreshStrategy.syncTimers() {
    // Returns only when the timer flow completes, and null emissions never reach the collector.
    timerRepo.flow.filterNotNull().collect(CountdownTimerCollector(this))
}
