/*
 * Runs the deviceState table's SQL through a SqlDriver: two read methods return Query objects
 * whose mapper turns each cursor row into a DeviceState or a caller-chosen type, and two write
 * methods delete or upsert rows. The type column passes through the database's deviceStateAdapter
 * typeAdapter, decoded on read and encoded on write. Each write then notifies the listener lists
 * in getStatesForPeripheral and selectAll, so observers of either read query learn that the table
 * changed.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.dradalor.unifiedbackend.peripheral.tables.DeviceStateQueries
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class DeviceStateQueriesImpl(
  private val database: com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend.PeripheralImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), DeviceStateQueries {
  /**
   * Every GetStatesForPeripheralQuery registers in this list, and both write methods notify it.
   */
  internal val getStatesForPeripheral: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position (0 type, 1 peripheralId, 2 fetchId), so the table's column order
   * must match; each !! throws if that column is null.
   */
  public override fun <T : Any> getStatesForPeripheral(peripheralId: String, mapper:
      (type: PeripheralState, peripheralId: String, fetchId: Long) -> T): Query<T> =
      GetStatesForPeripheralQuery(peripheralId) { cursor ->
    mapper(
      database.deviceStateAdapter.typeAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public override fun <T : Any> selectAll(mapper: (type: PeripheralState, peripheralId: String,
      fetchId: Long) -> T): Query<T> = Query(823765168, selectAll, driver, "DeviceState.sq",
      "selectAll", "SELECT * FROM deviceState") { cursor ->
    mapper(
      database.deviceStateAdapter.typeAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Overload that maps each row straight into a DeviceState.
   */
  public override fun getStatesForPeripheral(peripheralId: String): Query<DeviceState> =
      getStatesForPeripheral(peripheralId) { type, peripheralId_, fetchId ->
    DeviceState(
      type,
      peripheralId_,
      fetchId
    )
  }

  public override fun selectAll(): Query<DeviceState> = selectAll { type, peripheralId, fetchId ->
    DeviceState(
      type,
      peripheralId,
      fetchId
    )
  }

  /**
   * Deletes every row for the peripheral; when no row matches, nothing is deleted, yet both query
   * lists are still notified.
   */
  public override fun removeStatesForPeripheral(peripheralId: String): Unit {
    driver.execute(-527078198, """DELETE FROM deviceState WHERE peripheralId = ?""", 1) {
          bindString(1, peripheralId)
        }
    notifyQueries(-527078198) {
      database.deviceStateQueries.getStatesForPeripheral + database.deviceStateQueries.selectAll}
  }

  /**
   * INSERT OR REPLACE overwrites a row that conflicts on a table constraint instead of failing the
   * insert.
   */
  public override fun setState(deviceState: DeviceState): Unit {
    driver.execute(1902040644, """
        |INSERT OR REPLACE INTO deviceState(type, peripheralId, fetchId)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, database.deviceStateAdapter.typeAdapter.encode(deviceState.type))
          bindString(2, deviceState.peripheralId)
          bindLong(3, deviceState.fetchId)
        }
    notifyQueries(1902040644) {
      database.deviceStateQueries.getStatesForPeripheral + database.deviceStateQueries.selectAll}
  }

  /**
   * Keeps peripheralId so that every call to execute, including re-runs after a notification,
   * binds the same value.
   */
  private inner class GetStatesForPeripheralQuery<out T : Any>(
    public val peripheralId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getStatesForPeripheral, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1850287806, """SELECT * FROM deviceState WHERE peripheralId = ?""", 1) {
          bindString(1, peripheralId)
        }

    public override fun toString(): String = "DeviceState.sq:getStatesForPeripheral"
  }
}
