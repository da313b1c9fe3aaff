/*
 * Wraps the hvac table's selectAll as a function of a Peripheral database, giving a Query over
 * every cached Hvac row.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.Hvac
import com.squareup.sqldelight.Query

internal object HvacsFromCacheQuery : (Peripheral) -> Query<Hvac> {
  override fun invoke(peripheral: Peripheral): Query<Hvac> = peripheral.hvacQueries.selectAll()
}
