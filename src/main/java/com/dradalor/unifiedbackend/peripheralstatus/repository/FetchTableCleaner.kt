/*
 * Deletes old fetch records through the repository's transaction runner and logs any failure
 * instead of throwing it.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.logger.Logger

internal class FetchTableCleaner(
  private val repo: PeripheralRepo,
  private val thresholdFetch: Long
) {

  suspend fun clean() {
    // A non-null result from exec is treated as the error, and only its message is logged.
    repo.txr.exec(RemoveFetchesBefore(thresholdFetch))?.let {
      Logger.error("PeripheralRepo failed to clean fetch table with e: ${it.message}")
    }
  }
}
