package com.dradalor.unifiedbackend.persistence

import com.dradalor.unifiedbackend.utility.crashreporting.assertSuccess
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The superclass of all .kpl files.
 *
 * Validations are assertions we want to run on each schema whenever it is used to ensure its
 * integrity. They are lambdas consisting of an arbitrary list of unexecuted SQL queries constructed
 * from a top level query interface. These should be as minimal as possible in setting up the queries
 * and running them since they will be run frequently (on persisted schemas that are launched)
 *
 * Make very certain that <validations> are written such that they will not raise an exception even
 * for cases when it would be an acceptable scenario. Returning null is preferred to throwing an
 * exception.
 */
abstract class KPLSchema<T : Transacter>(
    private val schema: SqlDriver.Schema,
    private val schemaName: String,
    private val migrations: Array<AfterVersionWithDriver>,
    private val validations: List<T.() -> Query<*>>
) {
    /**
     * A monotonically increasing unique mutator for driver labels
     */
    private var idCounter = 0

    /**
     * All currently used database drivers for persistence classes
     * Key: database's filename
     * Value: The database's driver, and an integer for uniqueness
     *
     * ONLY access within the driver lock
     */
    private val drivers = mutableMapOf<String, Pair<SqlDriver, Int>>()

    /**
     * Controls access to the drivers list
     */
    private val driverMutex = Mutex()

    /**
     * Checks a database for loadability by running assertions against it. We must be careful to run
     * all assertions around any data being read from the database to verify that it is migrateable,
     * readable, writeable, and overall valid
     */
    private fun verifyDatabaseIntegrity(driver: SqlDriver, name: String): Boolean {
        // Validations run on this driver before it is stored in drivers, so no other caller can
        // see it yet.
        val transacter = getTransacter(driver)
        // Any exception from any validation fails the whole check, and validations after the first
        // failure are not run.
        val result = runCatching {
            validations.forEach { validation ->
                transacter.validation().executeAsList()
            }
        }
        // False makes the caller delete and recreate the database file.
        return result.assertSuccess("An error occurred while verifying readability of " +
                "$name and the database must be wiped.")
    }

    /**
     * All functions should lock on access to the drivers list. The deleted database may remain in
     * memory, but the database connections will be closed. Since a deleted database may still have
     * active transactions running after it has been deleted, we allow for EXTREMELY careful usages of
     * this and have it take in the schema to delete when we know it is closed
     */
    protected suspend fun deleteDatabase(driverFactory: DriverFactory, fileName: String) = driverMutex.withLock {
        // The open driver is closed and removed from the map, so the next getTransacter call opens
        // a new one. With no entry, only the file is deleted.
        drivers.remove(fileName)?.first?.close()
        driverFactory.deleteDatabase(fileName)
    }

    /**
     * Given a list of name arguments, this function produces the standardized database file name
     */
    protected fun getDatabaseFileName(nameArgs: List<String?>) =
        (nameArgs + schemaName + "db").joinToString(separator = ".") { it ?: "null" }

    /**
     * Returns the transacter for the converted persistence object:
     *  - If the call was successful, returns the transacter object and uuid
     *  - If the uuid parameter already points the currently opened instance, null is returned
     */
    protected suspend fun getTransacter(
        driverUUID: Int?, driverFactory: DriverFactory, fileName: String
    ): Pair<T, Int>? =
        driverMutex.withLock {
            val existingTransacter = drivers[fileName]
            // A caller that already holds the current driver's id gets null, because its
            // transacter is still current. A null id always gets a transacter.
            if (driverUUID != null && driverUUID == existingTransacter?.second) {
                null
            } else {
                // Only the first request for a file opens a driver. Later calls reuse the cached
                // one until deleteDatabase removes it.
                val driverPair = drivers[fileName] ?: run {
                    var driver = driverFactory(schema = schema,
                                               name = fileName,
                                               codeMigrations = *migrations)
                    // A database that fails validation is closed, deleted and reopened empty, so
                    // the schema is created fresh. The reopened driver is not validated again.
                    if (!verifyDatabaseIntegrity(driver = driver, name = fileName)) {
                        driver.close()
                        driverFactory.deleteDatabase(fileName)
                        driver = driverFactory(schema = schema,
                                               name = fileName,
                                               codeMigrations = *migrations)
                    }
                    (driver to (++idCounter)).also {
                        // Each newly opened driver gets the next id, e.g. 1, 2, 3 across files and
                        // reopenings, so a holder can tell a replaced driver from its own.
                        drivers[fileName] = it
                    }
                }

                getTransacter(driverPair.first) to driverPair.second
            }
        }

    @Deprecated("Do not call this function on productions code - internal is just for Unit tests - only call in generated code")
    internal abstract fun getTransacter(driver: SqlDriver): T
}
