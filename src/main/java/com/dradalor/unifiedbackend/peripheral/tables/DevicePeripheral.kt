/*
 * Links a device href to a peripheral id with an optional device type, plus the column adapter
 * needed to store that type.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.leap.common.model.DeviceType
import com.squareup.sqldelight.ColumnAdapter

@Suppress("NAME_SHADOWING")
public data class DevicePeripheral(
  public val deviceHref: String,
  public val peripheralId: String,
  public val deviceType: DeviceType?
) {
  public override fun toString(): String = """
  |DevicePeripheral [
  |  deviceHref: $deviceHref
  |  peripheralId: $peripheralId
  |  deviceType: $deviceType
  |]
  """.trimMargin()

  /**
   * deviceTypeAdapter converts DeviceType to and from the String stored in its column.
   */
  public class Adapter(
    public val deviceTypeAdapter: ColumnAdapter<DeviceType, String>
  )
}
