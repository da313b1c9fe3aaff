/*
 * Reads, writes and deletes rows of the badge table through a SQLDelight SqlDriver and hands reads
 * back as Query objects. The badge type column is stored as a string: reads decode it and writes
 * encode it with the database's badge type adapter. Each read Query registers in one of two
 * listener lists. Every write or delete calls notifyQueries on both lists, so queries that are
 * being observed run again.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.tables.Badge
import com.dradalor.unifiedbackend.peripheral.tables.BadgeQueries
import com.dradalor.unifiedbackend.peripheralstatus.BadgeType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class BadgeQueriesImpl(
  private val database: PeripheralImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), BadgeQueries {
  /**
   * Listener list for selectAll queries; being copy-on-write, a notification pass iterates over a
   * snapshot even if queries register or unregister meanwhile.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getBadgesForPeripheral: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position 0, 1 and 2 (badgeType, peripheralId, fetchId); each !! throws if
   * the cursor yields null for that column.
   */
  public override fun <T : Any> selectAll(mapper: (BadgeType, peripheralId: String, fetchId: Long)
      -> T): Query<T> = Query(-828101400, selectAll, driver, "Badge.sq", "selectAll",
      "SELECT * FROM badge") { cursor ->
    mapper(
      database.badgeAdapter.badgeTypeAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public override fun selectAll(): Query<Badge> = selectAll { badgeType, peripheralId, fetchId ->
    Badge(
      badgeType = badgeType,
      peripheralId = peripheralId,
      fetchId = fetchId
    )
  }

  public override fun <T : Any> getBadgesForPeripheral(peripheralId: String, mapper: (BadgeType,
      peripheralId: String, fetchId: Long) -> T): Query<T> = GetBadgesForPeripheralQuery(peripheralId) { cursor ->
    mapper(
      database.badgeAdapter.badgeTypeAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public override fun getBadgesForPeripheral(peripheralId: String): Query<Badge> =
      getBadgesForPeripheral(peripheralId) { badgeType, peripheralId_, fetchId ->
    Badge(
      badgeType = badgeType,
      peripheralId = peripheralId_,
      fetchId = fetchId
    )
  }

  public override fun removeBadgesForPeripheral(peripheralId: String) {
    // Deletes every badge of the given peripheral; if no rows match, nothing is deleted and no
    // error is raised.
    driver.execute(-1540255596, """DELETE FROM badge WHERE peripheralId = ?""", 1) {
          bindString(1, peripheralId)
        }
    // Both lists are notified, since removing rows can change the results of both queries.
    notifyQueries(-1540255596, {database.badgeQueries.getBadgesForPeripheral +
        database.badgeQueries.selectAll})
  }

  public override fun setBadge(badge: Badge) {
    // OR REPLACE overwrites a row that clashes on a unique constraint instead of failing the
    // insert.
    driver.execute(31375902, """
        |INSERT OR REPLACE INTO badge(badgeType, peripheralId, fetchId)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, database.badgeAdapter.badgeTypeAdapter.encode(badge.badgeType))
          bindString(2, badge.peripheralId)
          bindLong(3, badge.fetchId)
        }
    notifyQueries(31375902, {database.badgeQueries.getBadgesForPeripheral +
        database.badgeQueries.selectAll})
  }

  /**
   * Keeps peripheralId so that every re-execution after a notification binds the same value again.
   */
  private inner class GetBadgesForPeripheralQuery<out T : Any>(
    public val peripheralId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getBadgesForPeripheral, mapper) {
    public override fun execute(): SqlCursor =
        driver.executeQuery(-950534244, """SELECT * FROM badge WHERE peripheralId = ?""", 1) {
          bindString(1, peripheralId)
        }

    public override fun toString(): String = "Badge.sq:getBadgesForPeripheral"
  }
}
