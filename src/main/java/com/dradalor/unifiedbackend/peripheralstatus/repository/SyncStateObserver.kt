/*
 * Collects the refresh strategy's syncState flow and hands each state to a SyncStateCollector for
 * the same repository.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

internal class SyncStateObserver(private val repo: PeripheralRepo) {

  /**
   * Suspends for as long as the flow is collected.
   */
  suspend fun observe() {
    repo.cacheRefreshStrategy
      .syncState
      .collect(SyncStateCollector(repo))
  }
}
