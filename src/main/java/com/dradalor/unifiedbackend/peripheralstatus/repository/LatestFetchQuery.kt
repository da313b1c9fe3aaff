/*
 * Builds a Query that yields the latest fetch value as a Long from a Peripheral database.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.squareup.sqldelight.Query

internal object LatestFetchQuery : (Peripheral) -> Query<Long> {
  override fun invoke(peripheral: Peripheral): Query<Long> = peripheral.fetchQueries.getLatest()
}
