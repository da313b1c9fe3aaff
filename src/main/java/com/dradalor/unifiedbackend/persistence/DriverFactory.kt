/*
 * Abstracts how named databases are opened and deleted, so KPLSchema can request drivers with a
 * schema plus code migrations.
 */
package com.dradalor.unifiedbackend.persistence

import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver

interface DriverFactory {
    fun deleteDatabase(name: String)

    operator
    fun invoke(
        schema: SqlDriver.Schema,
        name: String,
        vararg codeMigrations: AfterVersionWithDriver
    ): SqlDriver
}
