/*
 * Runs SQL against the fetch table through a SqlDriver, and tells registered queries to re-run
 * after writes. Each read method builds a Query that registers in its own list (selectAll,
 * getFetch or getLatest) and maps column 0 to a Long. Each write executes its statement, then
 * calls notifyQueries with the lists to refresh. Those lists are reached through database, so
 * deletes can also reach the area, peripheral and hvac queries.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.tables.FetchQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class FetchQueriesImpl(
  private val database: PeripheralImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FetchQueries {
  /**
   * Queries built by selectAll() attach here, and writes hand this list to notifyQueries so those
   * queries re-run.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getFetch: MutableList<Query<*>> = copyOnWriteList()

  internal val getLatest: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The mapper reads only column 0 and asserts it is non-null, so a null value there throws.
   */
  override fun selectAll(): Query<Long> = Query(2_061_287_217, selectAll, driver, "Fetch.sq",
      "selectAll", "SELECT * FROM fetch") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * This read needs a bound parameter, so it uses GetFetchQuery rather than the plain Query
   * constructor.
   */
  override fun getFetch(id: Long): Query<Long> = GetFetchQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  override fun getLatest(): Query<Long> = Query(68_458_153, getLatest, driver, "Fetch.sq",
      "getLatest", "SELECT * FROM fetch ORDER BY id DESC LIMIT 1") { cursor ->
    cursor.getLong(0)!!
  }

  override fun setFetch() {
    // Inserts a row built entirely from column defaults; with no bound arguments the parameter
    // count is 0.
    driver.execute(-1_395_610_164, """INSERT INTO fetch DEFAULT VALUES""", 0)
    notifyQueries(-1_395_610_164) {
      database.fetchQueries.getFetch +
      database.fetchQueries.getLatest +
      database.fetchQueries.selectAll
    }
  }

  override fun removeFetch(id: Long) {
    driver.execute(412_506_562, """DELETE FROM fetch WHERE id = ?""", 1) {
      bindLong(1, id)
    }
    // A delete notifies the area, peripheral and hvac query lists as well as this table's own
    // three.
    notifyQueries(412_506_562) {
      database.areaQueries.selectAll +
      database.peripheralQueries.getPeripheral +
      database.hvacQueries.selectAll +
      database.fetchQueries.getFetch +
      database.areaQueries.getArea +
      database.fetchQueries.getLatest +
      database.peripheralQueries.selectAll +
      database.hvacQueries.getHvac +
      database.areaQueries.getExpandedAreas +
      database.fetchQueries.selectAll
    }
  }

  override fun removeAllBefore(id: Long) {
    // The comparison is strictly less-than, so the row with the given id survives; for example, id
    // 5 deletes ids 1 to 4.
    driver.execute(-523_913_336, """DELETE FROM fetch WHERE id < ?""", 1) {
      bindLong(1, id)
    }
    notifyQueries(-523_913_336) {
      database.areaQueries.selectAll +
      database.peripheralQueries.getPeripheral +
      database.hvacQueries.selectAll +
      database.fetchQueries.getFetch +
      database.areaQueries.getArea +
      database.fetchQueries.getLatest +
      database.peripheralQueries.selectAll +
      database.hvacQueries.getHvac +
      database.areaQueries.getExpandedAreas +
      database.fetchQueries.selectAll
    }
  }

  private inner class GetFetchQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getFetch, mapper) {
    /**
     * Binds id on every execute, so each re-run after a notification queries the same row.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-834_497_704,
        """SELECT * FROM fetch WHERE id = ?""", 1) {
      bindLong(1, id)
    }

    override fun toString(): String = "Fetch.sq:getFetch"
  }
}
