/*
 * Records a PeripheralState for a peripheral under a fetch id, with an adapter storing the state
 * as a String.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.squareup.sqldelight.ColumnAdapter

@Suppress("NAME_SHADOWING")
public data class DeviceState(
  public val type: PeripheralState,
  public val peripheralId: String,
  public val fetchId: Long
) {
  public override fun toString(): String = """
  |DeviceState [
  |  type: $type
  |  peripheralId: $peripheralId
  |  fetchId: $fetchId
  |]
  """.trimMargin()

  /**
   * typeAdapter must be supplied so the type column can be encoded and decoded.
   */
  public class Adapter(
    public val typeAdapter: ColumnAdapter<PeripheralState, String>
  )
}
