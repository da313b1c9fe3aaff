/*
 * Builds a Query for the DeviceState rows of one peripheral row; the row is fixed at construction
 * and the database is supplied at call time.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.squareup.sqldelight.Query
import com.dradalor.unifiedbackend.peripheral.tables.Peripheral as PeripheralEntity

internal class StatesForPeripheralQuery(
  private val peripheralEntity: PeripheralEntity
) : (Peripheral) -> Query<DeviceState> {
  /**
   * Only the stored entity's id reaches the lookup, and each invoke builds a new Query from it.
   */
  override fun invoke(peripheral: Peripheral): Query<DeviceState> =
    peripheral.deviceStateQueries.getStatesForPeripheral(peripheralEntity.id)
}
