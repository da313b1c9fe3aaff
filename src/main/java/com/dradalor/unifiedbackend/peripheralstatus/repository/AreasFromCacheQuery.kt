/*
 * Wraps the area table's selectAll as a function of a Peripheral database, giving a Query over
 * every cached Area row.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.squareup.sqldelight.Query

internal object AreasFromCacheQuery : (Peripheral) -> Query<Area> {
  override fun invoke(peripheral: Peripheral): Query<Area> = peripheral.areaQueries.selectAll()
}
