/*
 * Reads and writes rows of the linkNodePegasusProperties table. selectAll maps each cursor row by
 * column position and turns the stored Long timestamp into an Instant through the database's
 * adapter. set upserts one row and then notifies the queries registered in the selectAll list, so
 * live selectAll results run again. Both directions use the adapter held by BleapActivationImpl,
 * so its encode and decode must round-trip for timestamps to read back unchanged.
 */
package com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend

import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusPropertiesQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import kotlinx.datetime.Instant

internal class LinkNodePegasusPropertiesQueriesImpl(
  private val database: BleapActivationImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), LinkNodePegasusPropertiesQueries {
  /**
   * Listener list for live selectAll queries; it is copy-on-write so registrations can change
   * while notifyQueries iterates over it.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Column indices follow the CREATE TABLE order because the statement uses SELECT *, so
   * reordering columns would shift every getter. deviceHref and updaterGuid use !! because their
   * columns are NOT NULL.
   */
  public override fun <T : Any> selectAll(mapper: (
    deviceHref: String,
    serialNumber: Long?,
    bleIpv6Address: String?,
    joinerParametersId: Long?,
    joinerParametersSecret: String?,
    updaterGuid: String,
    updateTimestamp: Instant,
  ) -> T): Query<T> = Query(1662262516, selectAll, driver, "LinkNodePegasusProperties.sq",
      "selectAll", "SELECT * FROM linkNodePegasusProperties") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      database.linkNodePegasusPropertiesAdapter.updateTimestampAdapter.decode(cursor.getLong(6)!!)
    )
  }

  /**
   * Default mapper that builds a LinkNodePegasusProperties from the seven values in column order.
   */
  public override fun selectAll(): Query<LinkNodePegasusProperties> = selectAll { deviceHref,
      serialNumber, bleIpv6Address, joinerParametersId, joinerParametersSecret, updaterGuid,
      updateTimestamp ->
    LinkNodePegasusProperties(
      deviceHref,
      serialNumber,
      bleIpv6Address,
      joinerParametersId,
      joinerParametersSecret,
      updaterGuid,
      updateTimestamp
    )
  }

  /**
   * INSERT OR REPLACE keys on deviceHref, the primary key, so setting an existing href replaces
   * its whole row, including writing NULL for any null fields.
   */
  public override fun `set`(linkNodePegasusProperties: LinkNodePegasusProperties): Unit {
    driver.execute(-1938432623, """
    |INSERT OR REPLACE INTO linkNodePegasusProperties(deviceHref, serialNumber, bleIpv6Address, joinerParametersId, joinerParametersSecret, updaterGuid, updateTimestamp)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
          // Bind positions are 1-based and follow the column list order; null values bind as SQL
          // NULL.
          bindString(1, linkNodePegasusProperties.deviceHref)
          bindLong(2, linkNodePegasusProperties.serialNumber)
          bindString(3, linkNodePegasusProperties.bleIpv6Address)
          bindLong(4, linkNodePegasusProperties.joinerParametersId)
          bindString(5, linkNodePegasusProperties.joinerParametersSecret)
          bindString(6, linkNodePegasusProperties.updaterGuid)
          // The Instant is stored as the Long the adapter encodes, the same value decode reads
          // back in selectAll.
          bindLong(7,
              database.linkNodePegasusPropertiesAdapter.updateTimestampAdapter.encode(linkNodePegasusProperties.updateTimestamp))
        }
    // Runs after the write, so observers of selectAll query again and see the new row.
    notifyQueries(-1938432623) { database.linkNodePegasusPropertiesQueries.selectAll }
  }
}
