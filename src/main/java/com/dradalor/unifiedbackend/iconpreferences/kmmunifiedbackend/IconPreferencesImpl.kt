/*
 * Connects a SqlDriver to the single preference table. The database object keeps the icon adapter
 * and one PreferenceQueriesImpl built from itself. Its nested Schema creates or upgrades the
 * table, and create writes the version-4 layout in one step.
 */
package com.dradalor.unifiedbackend.iconpreferences.kmmunifiedbackend

import com.dradalor.unifiedbackend.iconpreferences.IconPreferences
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class IconPreferencesImpl(
  driver: SqlDriver,
  internal val preferenceAdapter: Preference.Adapter
) : TransacterImpl(driver), IconPreferences {
  /**
   * Passing this instance lets the queries reach preferenceAdapter and the shared listener lists.
   */
  public override val preferenceQueries: PreferenceQueriesImpl = PreferenceQueriesImpl(this,
      driver)

  public object Schema : SqlDriver.Schema {
    public override val version: Int
      get() = 4

    public override fun create(driver: SqlDriver): Unit {
      driver.execute(null, """
          |CREATE TABLE preference (
          |  href TEXT PRIMARY KEY NOT NULL,
          |  icon TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // A database at version 1 or lower has no table yet, so any upgrade past 1 creates it.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE preference (
            |  href TEXT PRIMARY KEY NOT NULL,
            |  icon TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }

      // Upgrades from 2 or below rewrite stored 'INCANDESCENT_BULB' values to 'INCANDESCENT'. For
      // example, migrate(1, 4) runs both steps in order, so the table exists before the update.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """
            |UPDATE preference
            |SET icon = 'INCANDESCENT'
            |WHERE icon = 'INCANDESCENT_BULB'
            """.trimMargin(), 0)
      }
    }
  }
}
