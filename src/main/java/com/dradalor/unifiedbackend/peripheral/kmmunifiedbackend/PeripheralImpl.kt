/*
 * Defines the database for the peripheral data: an entry point that builds the database object
 * from a driver and three column adapters, the object that hands out one query class per table
 * group, and the schema that creates or upgrades the tables. The schema creates version 8 directly
 * on a fresh database, or brings an older one up through numbered steps in `migrate`. The tables
 * are tied to `fetch` through foreign keys with ON DELETE CASCADE: deleting a fetch row removes
 * its areas, peripherals and hvac rows, and deleting a peripheral removes its devicePeripheral and
 * deviceState rows.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Hands callers the schema object so they can create or migrate a database before opening it
 * through `newInstance`.
 */
public val KClass<Peripheral>.schema: SqlDriver.Schema
  get() = PeripheralImpl.Schema

/**
 * Adds no logic of its own: the driver and the three adapters go straight into the constructor.
 */
internal fun KClass<Peripheral>.newInstance(
  driver: SqlDriver,
  devicePeripheralAdapter: DevicePeripheral.Adapter,
  deviceStateAdapter: DeviceState.Adapter,
  peripheralAdapter: com.dradalor.unifiedbackend.peripheral.tables.Peripheral.Adapter
): Peripheral = PeripheralImpl(driver, devicePeripheralAdapter, deviceStateAdapter, peripheralAdapter)

/**
 * Keeps the three column adapters as fields so the query classes, which receive this object, can
 * convert the columns they describe when reading and writing rows.
 */
internal class PeripheralImpl(
  driver: SqlDriver,
  internal val devicePeripheralAdapter: DevicePeripheral.Adapter,
  internal val deviceStateAdapter: DeviceState.Adapter,
  internal val peripheralAdapter: com.dradalor.unifiedbackend.peripheral.tables.Peripheral.Adapter
) : TransacterImpl(driver), Peripheral {
  // Each query object gets this instance as its transacter along with the same driver, so queries
  // from different groups run on one connection and can share a transaction.
  override val areaQueries: AreaQueriesImpl = AreaQueriesImpl(this, driver)

  override val devicePeripheralQueries: DevicePeripheralQueriesImpl = DevicePeripheralQueriesImpl(
      this, driver)

  override val deviceStateQueries: DeviceStateQueriesImpl = DeviceStateQueriesImpl(this, driver)

  override val fetchQueries: FetchQueriesImpl = FetchQueriesImpl(this, driver)

  override val hvacQueries: HvacQueriesImpl = HvacQueriesImpl(this, driver)

  override val peripheralQueries: PeripheralQueriesImpl = PeripheralQueriesImpl(this, driver)

  // Version 8 is the version the driver records after `create`, and the target that the steps in
  // `migrate` are numbered against.
  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 8

    // Builds the final shape in one pass, so no migration step runs on a new database.
    // devicePeripheral is created before peripheral, and area before fetch; this order relies on
    // the database resolving foreign-key targets when rows are written, not when tables are
    // created.
    override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE devicePeripheral (
          |    deviceHref TEXT PRIMARY KEY NOT NULL,
          |    peripheralId TEXT NOT NULL,
          |    deviceType TEXT,
          |    FOREIGN KEY(peripheralId)
          |        REFERENCES peripheral(id)
          |        ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // isExpanded is stored as an integer flag and defaults to 0, so inserts that leave it out
      // get 0.
      driver.execute(null, """
          |CREATE TABLE area (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    fetchId INTEGER NOT NULL,
          |    name TEXT NOT NULL,
          |    parentArea TEXT,
          |    sortOrder INTEGER,
          |    isExpanded INTEGER NOT NULL DEFAULT 0,
          |    FOREIGN KEY(fetchId)
          |        REFERENCES fetch(id)
          |        ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // isFavorite defaults to 0 and defaultIcon to NULL, matching the columns that migration
      // steps 3 and 5 add.
      driver.execute(null, """
          |CREATE TABLE peripheral (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    sortOrder INTEGER,
          |    type TEXT,
          |    name TEXT NOT NULL,
          |    parentArea TEXT,
          |    fetchId INTEGER NOT NULL,
          |    isFavorite INTEGER NOT NULL DEFAULT 0,
          |    defaultIcon TEXT DEFAULT NULL,
          |    FOREIGN KEY(fetchId)
          |        REFERENCES fetch(id)
          |        ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // The composite key allows one row per state type for each peripheral. Inserting a second
      // row with the same pair violates the key.
      driver.execute(null, """
          |CREATE TABLE deviceState (
          |    type TEXT NOT NULL,
          |    peripheralId TEXT NOT NULL,
          |    fetchId INTEGER NOT NULL,
          |    PRIMARY KEY (type, peripheralId),
          |    FOREIGN KEY(peripheralId)
          |        REFERENCES peripheral(id)
          |        ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE hvac (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    fetchId INTEGER NOT NULL,
          |    FOREIGN KEY(fetchId)
          |        REFERENCES fetch(id)
          |        ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT keeps fetch ids from being reused after rows are deleted, so a new fetch
      // never matches a fetchId left over from an earlier one.
      driver.execute(null, """
          |CREATE TABLE fetch (
          |    id INTEGER PRIMARY KEY AUTOINCREMENT
          |)
          """.trimMargin(), 0)
    }

    // Each step runs when oldVersion <= n < newVersion, so the steps apply in ascending order. For
    // example, moving from 5 to 8 runs the steps for 5, 6 and 7 and skips 1 through 4.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
      // Step 1 creates the first set of tables, with fetch first. area and peripheral start
      // without the flag and icon columns, which later steps add.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE fetch (
            |    id INTEGER PRIMARY KEY AUTOINCREMENT
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE area (
            |    id TEXT PRIMARY KEY NOT NULL,
            |    fetchId INTEGER NOT NULL,
            |    name TEXT NOT NULL,
            |    parentArea TEXT,
            |    sortOrder INTEGER,
            |    FOREIGN KEY(fetchId)
            |        REFERENCES fetch(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE peripheral (
            |    id TEXT PRIMARY KEY NOT NULL,
            |    sortOrder INTEGER,
            |    type TEXT,
            |    name TEXT NOT NULL,
            |    parentArea TEXT,
            |    fetchId INTEGER NOT NULL,
            |    FOREIGN KEY(fetchId)
            |        REFERENCES fetch(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE hvac (
            |    id TEXT PRIMARY KEY NOT NULL,
            |    fetchId INTEGER NOT NULL,
            |    FOREIGN KEY(fetchId)
            |        REFERENCES fetch(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE devicePeripheral (
            |    deviceHref TEXT PRIMARY KEY NOT NULL,
            |    peripheralId TEXT NOT NULL,
            |    deviceType TEXT,
            |    FOREIGN KEY(peripheralId)
            |        REFERENCES peripheral(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
      }
      // The badge table exists only between versions 3 and 7; step 7 moves its rows into
      // deviceState.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """
            |CREATE TABLE badge (
            |    badgeType TEXT NOT NULL,
            |    peripheralId TEXT NOT NULL,
            |    fetchId INTEGER NOT NULL,
            |    PRIMARY KEY (badgeType, peripheralId),
            |    FOREIGN KEY(peripheralId)
            |        REFERENCES peripheral(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
      }
      // The default is needed because the column is NOT NULL: existing peripheral rows get 0 when
      // the column is added.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |ALTER TABLE peripheral
            |ADD COLUMN isFavorite INTEGER NOT NULL DEFAULT 0
            """.trimMargin(), 0)
      }
      // Existing areas get isExpanded = 0, the same value `create` gives new rows.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |ALTER TABLE area
            |ADD COLUMN isExpanded INTEGER NOT NULL DEFAULT 0
            """.trimMargin(), 0)
      }
      // No NOT NULL here, so existing peripherals get NULL, matching the DEFAULT NULL in `create`.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |ALTER TABLE peripheral
            |ADD COLUMN defaultIcon TEXT DEFAULT NULL
            """.trimMargin(), 0)
      }
      // Rewrites stored deviceType values from old names to new ones, leaving rows with any other
      // value unchanged.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'Rania'
            |WHERE deviceType = 'CCTDownlight'
            """.trimMargin(), 0)
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'OutdoorPlugInSwitch'
            |WHERE deviceType = 'OutdoorPlug'
            """.trimMargin(), 0)
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'HerculesRFSensor'
            |WHERE deviceType = 'AthenaWirelessNodeWithSensor'
            """.trimMargin(), 0)
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'HerculesRFOnly'
            |WHERE deviceType = 'AthenaWirelessNode'
            """.trimMargin(), 0)
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'CeanaKeypad'
            |WHERE deviceType = 'PowerbirdKeypad'
            """.trimMargin(), 0)
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = 'CeanaHybridKeypad'
            |WHERE deviceType = 'PowerbirdHybridKeypad'
            """.trimMargin(), 0)
        // This value becomes NULL rather than a new name, which the nullable deviceType column
        // allows.
        driver.execute(null, """
            |UPDATE devicePeripheral
            |SET deviceType = NULL
            |WHERE deviceType = 'AutoDetectKetra'
            """.trimMargin(), 0)
      }
      // Creates deviceState with the same key shape as badge, so each copied badge row stays
      // unique under the new key.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """
            |CREATE TABLE deviceState (
            |    type TEXT NOT NULL,
            |    peripheralId TEXT NOT NULL,
            |    fetchId INTEGER NOT NULL,
            |    PRIMARY KEY (type, peripheralId),
            |    FOREIGN KEY(peripheralId)
            |        REFERENCES peripheral(id)
            |        ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        // badgeType goes into type. The copy has to run before the DROP below, or the badge rows
        // would be lost.
        driver.execute(null, """
            |INSERT INTO deviceState(type, peripheralId, fetchId)
            |SELECT badgeType, peripheralId, fetchId
            |FROM badge
            """.trimMargin(), 0)
        // After this step the tables have the same columns, in the same order, as those built by
        // `create` at version 8.
        driver.execute(null, "DROP TABLE badge", 0)
      }
    }
  }
}
