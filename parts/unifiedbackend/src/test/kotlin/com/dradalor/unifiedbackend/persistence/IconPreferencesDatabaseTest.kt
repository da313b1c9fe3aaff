package com.dradalor.unifiedbackend.persistence

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.iconpreferences.IconPreferenceRepo
import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.migrateWithCallbacks
import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The icon preference database through the part's own KPL schema, transacter wrapper and repo, on
 * SQLite over JDBC. The driver factory does what the Android one does for a database file: create
 * it at the schema's version, or migrate it from the version it has, with the code migrations.
 */
class IconPreferencesDatabaseTest {
    private val files = mutableMapOf<String, JdbcSqliteDriver>()

    private val driverFactory = object : DriverFactory {
        override fun deleteDatabase(name: String) {
            files.remove(name)?.close()
        }

        override fun invoke(schema: SqlDriver.Schema, name: String, vararg codeMigrations: AfterVersionWithDriver): SqlDriver {
            val driver = files.getOrPut(name) { JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY) }
            val version = driver.executeQuery(null, "PRAGMA user_version", 0).use { it.next(); it.getLong(0)!!.toInt() }
            if (version == 0) schema.create(driver)
            else if (version < schema.version) schema.migrateWithCallbacks(driver, version, schema.version, *codeMigrations)
            driver.execute(null, "PRAGMA user_version = ${schema.version}", 0)
            return driver
        }
    }

    // KPL keeps each opened database file for the process, so each test uses its own account.
    private fun repo(account: String) = IconPreferenceRepo(KPL.iconPreferences.getTransacterWrapper(account, "mac", driverFactory))

    @Test
    fun aPreferenceIsStoredReadAndCleared() = runBlocking {
        val repo = repo("stored")

        assertTrue(repo.setIconPreference("/zone/1", DomainObjectIcon.INCANDESCENT2))
        assertEquals(DomainObjectIcon.INCANDESCENT2, repo.getIconPreference("/zone/1"))

        assertTrue(repo.setIconPreference("/zone/1", null))
        assertNull(repo.getIconPreference("/zone/1"))
    }

    @Test
    fun anOlderDatabaseIsMigratedToTheCurrentIcons() = runBlocking {
        val old = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        old.execute(null, "CREATE TABLE preference (href TEXT PRIMARY KEY NOT NULL, icon TEXT NOT NULL)", 0)
        old.execute(null, "INSERT INTO preference VALUES ('/zone/1', 'INCANDESCENT_BULB'), ('/zone/2', 'BULB_A19_60'), ('/zone/3', 'INCANDESCENT2')", 0)
        old.execute(null, "PRAGMA user_version = 2", 0)
        files[KPL.iconPreferences.getDatabaseFileName("migrated", "mac")] = old

        val repo = repo("migrated")

        assertEquals(DomainObjectIcon.INCANDESCENT, repo.getIconPreference("/zone/1"))
        assertEquals(DomainObjectIcon.INCANDESCENT, repo.getIconPreference("/zone/2"))
        assertEquals(DomainObjectIcon.INCANDESCENT2, repo.getIconPreference("/zone/3"))
    }
}
