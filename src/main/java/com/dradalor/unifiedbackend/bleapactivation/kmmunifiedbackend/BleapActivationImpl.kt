/*
 * Implements the BleapActivation database on a SqlDriver, with TransacterImpl supplying
 * transactions over that same driver. It owns one LinkNodePegasusPropertiesQueriesImpl and a
 * Schema object that creates or migrates the single linkNodePegasusProperties table. The queries
 * object reads its timestamp adapter through this instance. Kotlin initializes that adapter as a
 * constructor property before the queries property, so it is already set when the queries object
 * is built.
 */
package com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend

import com.dradalor.unifiedbackend.bleapactivation.BleapActivation
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class BleapActivationImpl(
  driver: SqlDriver,
  internal val linkNodePegasusPropertiesAdapter: LinkNodePegasusProperties.Adapter,
) : TransacterImpl(driver), BleapActivation {
  /**
   * Passed this so the queries object reads the timestamp adapter from here on every row mapping
   * and insert.
   */
  override val linkNodePegasusPropertiesQueries: LinkNodePegasusPropertiesQueriesImpl =
      LinkNodePegasusPropertiesQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // Must match the layout that create builds; migrate brings older databases up to this value.
    public override val version: Int
      get() = 3

    // New databases get the version 3 layout directly, with joinerParametersId as INTEGER.
    public override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE linkNodePegasusProperties (
          |    deviceHref TEXT PRIMARY KEY NOT NULL,
          |    serialNumber INTEGER,
          |    bleIpv6Address TEXT,
          |    joinerParametersId INTEGER,
          |    joinerParametersSecret TEXT,
          |    updaterGuid TEXT NOT NULL,
          |    updateTimestamp INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
      // The steps run in order and each checks its own range. Going from 1 to 3 first creates the
      // version 2 table, with joinerParametersId as TEXT, and then the next block replaces it.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE linkNodePegasusProperties (
            |    deviceHref TEXT PRIMARY KEY NOT NULL,
            |    serialNumber INTEGER,
            |    bleIpv6Address TEXT,
            |    joinerParametersId TEXT,
            |    joinerParametersSecret TEXT,
            |    updaterGuid TEXT NOT NULL,
            |    updateTimestamp INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Drops and recreates instead of altering, so rows stored under version 2 are discarded;
      // afterwards the table equals the one create makes.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "DROP TABLE linkNodePegasusProperties", 0)
        driver.execute(null, """
            |CREATE TABLE linkNodePegasusProperties (
            |    deviceHref TEXT PRIMARY KEY NOT NULL,
            |    serialNumber INTEGER,
            |    bleIpv6Address TEXT,
            |    joinerParametersId INTEGER,
            |    joinerParametersSecret TEXT,
            |    updaterGuid TEXT NOT NULL,
            |    updateTimestamp INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
      }
    }
  }
}
