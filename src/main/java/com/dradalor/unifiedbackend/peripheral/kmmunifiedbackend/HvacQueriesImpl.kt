/*
 * Reads and writes rows of the hvac table through the SqlDriver, mapping each row's two columns
 * into Hvac or a caller-supplied type. Every Query built here registers itself in the selectAll or
 * getHvac list. After each write, notifyQueries is passed both lists, so listeners on both kinds
 * of query are told the data changed. The write must run before that notification so re-run
 * queries see the new rows.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.tables.Hvac
import com.dradalor.unifiedbackend.peripheral.tables.HvacQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class HvacQueriesImpl(
  private val database: PeripheralImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), HvacQueries {
  /**
   * Live selectAll queries register here; each write notifies every entry so its listeners
   * re-query.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getHvac: MutableList<Query<*>> = copyOnWriteList()

  override fun selectAll(): Query<Hvac> = selectAll { id, fetchId ->
    Hvac(
      id,
      fetchId
    )
  }

  /**
   * Columns are read by position, 0 as id and 1 as fetchId, so the mapper's argument order must
   * match the table's column order.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    fetchId: Long
  ) -> T): Query<T> = Query(-1335191981, selectAll, driver, "Hvac.sq",
      "selectAll", "SELECT * FROM hvac") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  override fun getHvac(id: String): Query<Hvac> = getHvac(id) { id_, fetchId ->
    Hvac(
      id_,
      fetchId
    )
  }

  override fun <T : Any> getHvac(id: String, mapper: (
    id: String,
    fetchId: Long
  ) -> T): Query<T> = GetHvacQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Deletes hvac rows whose fetchId matches a fetch row with a smaller id; with id 5, rows tied to
   * fetch 1 to 4 go. Rows whose fetchId has no fetch row are kept.
   */
  override fun removeAllBefore(id: Long) {
    driver.execute(1525296426, """
        |DELETE FROM hvac
        |WHERE fetchId IN (
        |    SELECT id
        |    FROM fetch
        |    WHERE fetch.id < ?
        |)
        """.trimMargin(), 1) {
          bindLong(1, id)
        }
    notifyQueries(1525296426, {database.hvacQueries.selectAll + database.hvacQueries.getHvac})
  }

  override fun removeHvac(id: String) {
    driver.execute(18499270,
        """DELETE FROM hvac WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(18499270, {database.hvacQueries.selectAll + database.hvacQueries.getHvac})
  }

  /**
   * INSERT OR REPLACE replaces any row that conflicts on a unique key instead of failing.
   */
  override fun setHvac(hvac: Hvac) {
    driver.execute(-1049594880, """
        |INSERT OR REPLACE INTO hvac(id, fetchId)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(1, hvac.id)
          bindLong(2, hvac.fetchId)
        }
    notifyQueries(-1049594880, {database.hvacQueries.selectAll + database.hvacQueries.getHvac})
  }

  /**
   * Holding the id lets a re-run after a change notification bind the same value again.
   */
  private inner class GetHvacQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getHvac, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1185262836,
        """SELECT * FROM hvac WHERE id = ?""", 1) {
          bindString(1, id)
        }

    override fun toString(): String = "Hvac.sq:getHvac"
  }
}
