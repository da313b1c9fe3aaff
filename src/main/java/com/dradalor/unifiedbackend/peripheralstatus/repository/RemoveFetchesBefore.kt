package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral

internal class RemoveFetchesBefore(private val thresholdFetch: Long) : (Peripheral) -> Unit {
  // Removes every fetch up to and including the threshold fetch.
  override fun invoke(peripheral: Peripheral) {
    // With threshold 7 this removes everything below 8, so fetch 7 goes too.
    peripheral.fetchQueries.removeAllBefore(thresholdFetch + 1L)
  }
}
