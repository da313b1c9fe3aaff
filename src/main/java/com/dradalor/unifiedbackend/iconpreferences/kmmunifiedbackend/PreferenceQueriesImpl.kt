/*
 * Runs the preference table's SQL and maps rows to values, decoding icons with the database's
 * iconAdapter. Reads return Query objects registered in the selectAll or getPreference listener
 * list. Each write notifies both lists, so observers re-run their reads.
 */
package com.dradalor.unifiedbackend.iconpreferences.kmmunifiedbackend

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.dradalor.unifiedbackend.iconpreferences.tables.PreferenceQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PreferenceQueriesImpl(
  private val database: IconPreferencesImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), PreferenceQueries {
  /**
   * This is a copy-on-write list, so iterating it during notification works on a snapshot.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getPreference: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Column 0 is href and column 1 the encoded icon; the !! relies on both columns being NOT NULL.
   */
  public override fun <T : Any> selectAll(mapper: (href: String, icon: DomainObjectIcon) -> T):
      Query<T> = Query(-1_506_911_033, selectAll, driver, "Preference.sq", "selectAll",
      "SELECT * FROM preference") { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.preferenceAdapter.iconAdapter.decode(cursor.getString(1)!!)
    )
  }

  public override fun selectAll(): Query<Preference> = selectAll { href, icon ->
    Preference(
      href,
      icon
    )
  }

  /**
   * GetPreferenceQuery selects only icon, so the mapper reads column 0.
   */
  public override fun getPreference(href: String): Query<DomainObjectIcon> = GetPreferenceQuery(href) { cursor ->
    database.preferenceAdapter.iconAdapter.decode(cursor.getString(0)!!)
  }

  public override fun removePreference(href: String) {
    driver.execute(968_498_301, """DELETE FROM preference WHERE href = ?""", 1) {
      bindString(1, href)
    }
    // A delete can change both result sets, so both listener lists are notified.
    notifyQueries(968_498_301) {
      database.preferenceQueries.getPreference +
      database.preferenceQueries.selectAll
    }
  }

  public override fun setPreference(href: String, icon: DomainObjectIcon) {
    // INSERT OR REPLACE on the href primary key acts as an upsert, so setting an existing href
    // replaces its icon.
    driver.execute(-883_059_809, """
    |INSERT OR REPLACE INTO preference(href, icon)
    |VALUES(?, ?)""".trimMargin(), 2) {
      bindString(1, href)
      bindString(2, database.preferenceAdapter.iconAdapter.encode(icon))
    }
    notifyQueries(-883_059_809) {
      database.preferenceQueries.getPreference +
      database.preferenceQueries.selectAll
    }
  }

  private inner class GetPreferenceQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getPreference, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1_657_191_021,
        """SELECT icon FROM preference WHERE href = ?""", 1) {
      bindString(1, href)
    }

    public override fun toString(): String = "Preference.sq:getPreference"
  }
}
