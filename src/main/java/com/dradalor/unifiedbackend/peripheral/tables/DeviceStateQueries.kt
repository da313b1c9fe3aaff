/*
 * Declares access to stored peripheral states: listing all, reading or removing every state of one
 * peripheral, and writing one state; reads come as a mapper overload or a DeviceState overload.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface DeviceStateQueries : Transacter {
  public fun <T : Any> selectAll(mapper: (
    type: PeripheralState,
    peripheralId: String,
    fetchId: Long
  ) -> T): Query<T>

  public fun selectAll(): Query<DeviceState>

  public fun <T : Any> getStatesForPeripheral(peripheralId: String, mapper: (
    type: PeripheralState,
    peripheralId: String,
    fetchId: Long
  ) -> T): Query<T>

  public fun getStatesForPeripheral(peripheralId: String): Query<DeviceState>

  public fun setState(deviceState: DeviceState): Unit

  /**
   * Removes by peripheral id, not one state at a time.
   */
  public fun removeStatesForPeripheral(peripheralId: String): Unit
}
