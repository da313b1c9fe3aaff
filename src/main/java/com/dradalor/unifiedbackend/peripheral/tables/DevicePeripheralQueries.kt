/*
 * Declares lookups and writes for device-peripheral links in both directions, by device href and
 * by peripheral id. Each lookup has a mapper overload building any T from the three columns and a
 * plain overload returning DevicePeripheral.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.leap.common.model.DeviceType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface DevicePeripheralQueries : Transacter {
  public fun <T : Any> selectAll(mapper: (
    deviceHref: String,
    peripheralId: String,
    deviceType: DeviceType?
  ) -> T): Query<T>

  public fun selectAll(): Query<DevicePeripheral>

  public fun <T : Any> getDevicePeripheral(deviceHref: String, mapper: (
    deviceHref: String,
    peripheralId: String,
    deviceType: DeviceType?
  ) -> T): Query<T>

  public fun getDevicePeripheral(deviceHref: String): Query<DevicePeripheral>

  public fun <T : Any> getAssociatedDevice(peripheralId: String, mapper: (
    deviceHref: String,
    peripheralId: String,
    deviceType: DeviceType?
  ) -> T): Query<T>

  public fun getAssociatedDevice(peripheralId: String): Query<DevicePeripheral>

  /**
   * Takes the whole row, while removal needs only the device href.
   */
  public fun setDevicePeripheral(devicePeripheral: DevicePeripheral): Unit

  public fun removeDevicePeripheral(deviceHref: String): Unit
}
