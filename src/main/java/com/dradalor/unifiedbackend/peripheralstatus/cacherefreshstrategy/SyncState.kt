package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

/**
 * Declared in run order, so ordinal comparisons follow NotStarted, Running, Completed.
 */
enum class SyncState {
    // The sync process has not started
    NotStarted,

    // The sync process is currently running
    Running,

    // The sync process has completed
    Completed
}
