/*
 * Wraps the peripheral table's selectAll as a function of a Peripheral database, giving a Query
 * over every cached peripheral row.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.squareup.sqldelight.Query
import com.dradalor.unifiedbackend.peripheral.tables.Peripheral as PeripheralEntity

/**
 * Peripheral is the database type here; PeripheralEntity is the row type from the tables package.
 */
internal object PeripheralsFromCacheQuery : (Peripheral) -> Query<PeripheralEntity> {
  override fun invoke(peripheral: Peripheral): Query<PeripheralEntity> =
    peripheral.peripheralQueries.selectAll()
}
