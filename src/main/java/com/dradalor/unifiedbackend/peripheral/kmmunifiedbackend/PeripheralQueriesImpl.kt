/*
 * Implements the peripheral table's SQLDelight queries: reads turn each cursor row into the
 * caller's mapper arguments, decoding type and defaultIcon through the database's
 * peripheralAdapter, and writes bind parameters and then call notifyQueries. The two listener
 * lists below hold the live queries built here; notifyQueries uses them, and the delete methods
 * also pull in lists from the other query classes reached through database, so those queries
 * re-run after rows change.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.peripheral.tables.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.PeripheralQueries
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PeripheralQueriesImpl(
  private val database: PeripheralImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), PeripheralQueries {
  /**
   * Listeners for queries created by selectAll; setPeripheral and every delete notify this list so
   * the queries refresh.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners for every GetPeripheralQuery; one notification refreshes all of them, whatever id
   * each one is bound to.
   */
  internal val getPeripheral: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position as id, sortOrder, type, name, parentArea, fetchId, isFavorite,
   * defaultIcon. isFavorite is stored as an integer, so only 1 maps to true. A null type or icon
   * skips the adapter decode.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    sortOrder: Long?,
    type: PeripheralType?,
    name: String,
    parentArea: String?,
    fetchId: Long,
    isFavorite: Boolean,
    defaultIcon: DomainObjectIcon?,
  ) -> T): Query<T> = Query(808782087, selectAll, driver, "Peripheral.sq", "selectAll", "SELECT * FROM peripheral") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)?.let { database.peripheralAdapter.typeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getString(7)?.let { database.peripheralAdapter.defaultIconAdapter.decode(it) }
    )
  }

  /**
   * Same column mapping as selectAll, but the query is a GetPeripheralQuery bound to the given id.
   */
  override fun <T : Any> getPeripheral(id: String, mapper: (
    id: String,
    sortOrder: Long?,
    type: PeripheralType?,
    name: String,
    parentArea: String?,
    fetchId: Long,
    isFavorite: Boolean,
    defaultIcon: DomainObjectIcon?,
  ) -> T): Query<T> = GetPeripheralQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)?.let { database.peripheralAdapter.typeAdapter.decode(it) },
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getString(7)?.let { database.peripheralAdapter.defaultIconAdapter.decode(it) }
    )
  }

  override fun getPeripheral(id: String): Query<Peripheral> = getPeripheral(id) { id_, sortOrder, type, name, parentArea, fetchId, isFavorite, defaultIcon ->
    Peripheral(
      id_,
      sortOrder,
      type,
      name,
      parentArea,
      fetchId,
      isFavorite,
      defaultIcon
    )
  }

  override fun selectAll(): Query<Peripheral> = selectAll { id, sortOrder, type, name, parentArea, fetchId, isFavorite, defaultIcon ->
    Peripheral(
      id,
      sortOrder,
      type,
      name,
      parentArea,
      fetchId,
      isFavorite,
      defaultIcon
    )
  }

  /**
   * Deletes peripherals whose fetchId points at a fetch row with a smaller id. For example, id 5
   * removes rows whose fetchId matches an existing fetch id of 4 or lower.
   */
  override fun removeAllBefore(id: Long) {
    driver.execute(326682846, """
        |DELETE FROM peripheral
        |WHERE fetchId IN (
        |    SELECT id
        |    FROM fetch
        |    WHERE fetch.id < ?
        |)
        """.trimMargin(), 1) {
          bindLong(1, id)
        }
    // Notifies the device state and device-peripheral lists as well as this class's own lists, so
    // their live queries re-run after the delete.
    notifyQueries(326682846, {database.deviceStateQueries.getStatesForPeripheral +
        database.peripheralQueries.getPeripheral +
        database.devicePeripheralQueries.getAssociatedDevice +
        database.devicePeripheralQueries.selectAll +
        database.devicePeripheralQueries.getDevicePeripheral +
        database.peripheralQueries.selectAll +
        database.deviceStateQueries.selectAll})
  }

  override fun removeAllWithTypeBefore(id: Long, type: Collection<PeripheralType>) {
    // The IN list needs one placeholder per type, so two types give two question marks. The SQL
    // text changes with the count, which is why execute gets a null identifier instead of a fixed
    // one.
    val typeIndexes = createArguments(count = type.size)
    driver.execute(null, """
    |DELETE FROM peripheral
    |WHERE fetchId IN (
    |    SELECT id
    |    FROM fetch
    |    WHERE fetch.id < ?
    |)
    |AND type IN $typeIndexes
    """.trimMargin(), 1 + type.size) {
      // Parameter 1 is the fetch id, so the type values are bound from index 2 onward.
      bindLong(1, id)
      type
          .forEachIndexed { index, type_ ->
            bindString(2 + index, type_?.let { database.peripheralAdapter.typeAdapter.encode(it) })
          }
    }
    notifyQueries(2092068638, {database.deviceStateQueries.getStatesForPeripheral +
        database.peripheralQueries.getPeripheral +
        database.devicePeripheralQueries.getAssociatedDevice +
        database.devicePeripheralQueries.selectAll +
        database.devicePeripheralQueries.getDevicePeripheral +
        database.peripheralQueries.selectAll +
        database.deviceStateQueries.selectAll})
  }

  /**
   * Removes at most the row with this id; the listeners are still notified when no row matches.
   */
  override fun removePeripheral(id: String) {
    driver.execute(793112798, """DELETE FROM peripheral WHERE id = ?""", 1) {
      bindString(1, id)
    }
    notifyQueries(793112798, {database.deviceStateQueries.getStatesForPeripheral +
        database.peripheralQueries.getPeripheral +
        database.devicePeripheralQueries.getAssociatedDevice +
        database.devicePeripheralQueries.selectAll +
        database.devicePeripheralQueries.getDevicePeripheral +
        database.peripheralQueries.selectAll +
        database.deviceStateQueries.selectAll})
  }

  override fun setPeripheral(peripheral: Peripheral) {
    // INSERT OR REPLACE turns a conflict on a unique key into an overwrite, so this call both
    // inserts and updates.
    driver.execute(-845879168, """
    |INSERT OR REPLACE INTO peripheral(id, sortOrder, type, name, defaultIcon, parentArea, fetchId, isFavorite)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
      // Binding follows the column list in the INSERT, where defaultIcon is fifth and parentArea
      // sixth, not the read order.
      bindString(1, peripheral.id)
      bindLong(2, peripheral.sortOrder)
      bindString(3, peripheral.type?.let { database.peripheralAdapter.typeAdapter.encode(it) })
      bindString(4, peripheral.name)
      bindString(5, peripheral.defaultIcon?.let { database.peripheralAdapter.defaultIconAdapter.encode(it) })
      bindString(6, peripheral.parentArea)
      bindLong(7, peripheral.fetchId)
      // Stores the Boolean as 1 or 0 to match the `== 1L` check in the readers.
      bindLong(8, if (peripheral.isFavorite) 1L else 0L)
    }
    // Unlike the deletes, only this class's own two listener lists are notified.
    notifyQueries(-845879168, {database.peripheralQueries.getPeripheral +
        database.peripheralQueries.selectAll})
  }

  /**
   * Registers with the getPeripheral listener list. execute runs again on each result request,
   * each time binding this query's id.
   */
  private inner class GetPeripheralQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getPeripheral, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1620010380, """SELECT * FROM peripheral WHERE id = ?""", 1) {
      bindString(1, id)
    }

    override fun toString(): String = "Peripheral.sq:getPeripheral"
  }
}
