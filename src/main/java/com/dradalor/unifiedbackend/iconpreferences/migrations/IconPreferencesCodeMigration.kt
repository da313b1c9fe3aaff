/*
 * Supplies code-driven migrations for the icon preference database, each run through the SQL
 * driver once the schema passes a given version.
 */
package com.dradalor.unifiedbackend.iconpreferences.migrations

import com.dradalor.unifiedbackend.persistence.CodeMigrationContainer
import com.dradalor.unifiedbackend.persistence.sqlcursor.map
import com.squareup.sqldelight.db.AfterVersionWithDriver

/**
 * Holds the migrations as an array, so more version steps can be appended after the existing one.
 */
object IconPreferencesCodeMigration : CodeMigrationContainer {
  override val migrations = arrayOf(
    // After version 2, every preference whose icon matches a numbered BULB icon becomes INCANDESCENT
    AfterVersionWithDriver(2) { driver ->
      val iconsToUpdate = Regex("BULB.*\\d+")
          .let { regex ->
            driver.executeQuery(null, "SELECT href, icon FROM preference", 0)
                .map { it.getString(0) to it.getString(1) }
                .mapNotNull { (href, icon) ->
                  if (icon != null && regex.containsMatchIn(icon)) {
                    // containsMatchIn needs only a match somewhere inside the icon: "BULB_60W"
                    // qualifies because "BULB" is followed later by a digit, while a plain "BULB"
                    // with no digit is left unchanged.
                    href
                  } else {
                    null
                  }
                }
          }
      // All matching hrefs are collected before any update is issued, and then each href gets its
      // own UPDATE with a bound parameter rather than one bulk statement.
      iconsToUpdate.forEach { href ->
        driver.execute(null, "UPDATE preference SET icon = 'INCANDESCENT' WHERE href = ?", 1) {
          bindString(1, href)
        }
      }
    },
  )
}
