/*
 * Runs the fetch table's setFetch statement against the given Peripheral database and returns
 * nothing.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral

internal object SetFetchAction : (Peripheral) -> Unit {
  override fun invoke(peripheral: Peripheral) {
    peripheral.fetchQueries.setFetch()
  }
}
