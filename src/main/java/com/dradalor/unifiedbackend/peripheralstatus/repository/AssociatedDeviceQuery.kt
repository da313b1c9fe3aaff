/*
 * Builds a Query for the DevicePeripheral rows tied to one peripheral row; the row is fixed at
 * construction and the database is supplied at call time.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.squareup.sqldelight.Query
import com.dradalor.unifiedbackend.peripheral.tables.Peripheral as PeripheralEntity

internal class AssociatedDeviceQuery(
  private val peripheralEntity: PeripheralEntity
) : (Peripheral) -> Query<DevicePeripheral> {
  /**
   * Only the stored entity's id reaches the lookup, and each invoke builds a new Query from it.
   */
  override fun invoke(peripheral: Peripheral): Query<DevicePeripheral> =
    peripheral.devicePeripheralQueries.getAssociatedDevice(peripheralEntity.id)
}
