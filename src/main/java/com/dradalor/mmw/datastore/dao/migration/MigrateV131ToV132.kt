package com.dradalor.mmw.datastore.dao.migration

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV131ToV132
 *
 * Migration script to keep track of changes done for the database version 132 when upgrading from
 * version 131.
 *
 * Here, the RF_LINK_PROPERTIES table is recreated without the unique constraint on the CHANNEL
 * column and the existing rows are copied over.
 *
 */
class MigrateV131ToV132 : IDbMigrator {

    override fun getTargetVersion(): Int = VERSION_TARGET
    override fun getMigratedVersion(): Int = VERSION_SUCCESSFUL_MIGRATION
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // The table is rebuilt because ALTER TABLE cannot drop the UNIQUE constraint on CHANNEL.
        // Here this name is "TEMP_RF_LINK_PROPERTIES".
        val tempTableName = "TEMP_$TABLE_NAME"
        // One list serves both INSERT and SELECT, so values map column to column. Copying _id
        // keeps LINK.RF_LINK_PROPERTIES_ID values pointing at the same rows.
        val columns = "$COL_ID,$COL_CHANNEL,$COL_DEFAULT_CHANNEL"
        // RENAME TO: Renaming the source table
        db.execSQL("ALTER TABLE $TABLE_NAME RENAME TO $tempTableName")
        // CREATE TABLE: Creating a empty new table if needed
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT,$COL_CHANNEL INTEGER,$COL_DEFAULT_CHANNEL INTEGER);")
        // INSERT INTO: Copying data from the temporary (source) table into newly created table (target table)
        db.execSQL("INSERT INTO $TABLE_NAME ($columns) SELECT $columns FROM $tempTableName;")
        // DROP TABLE: Dropping the temporary (source) table
        db.execSQL("DROP TABLE $tempTableName")
        return getMigratedVersion()
    }

    /**
     * These are internal and marked for tests, so tests can build and check the same schema.
     */
    companion object {
        @VisibleForTesting
        internal const val VERSION_TARGET = 131
        @VisibleForTesting
        internal const val VERSION_SUCCESSFUL_MIGRATION = 132
        @VisibleForTesting
        internal const val TABLE_NAME = "RF_LINK_PROPERTIES"
        @VisibleForTesting
        internal const val COL_ID = "_id"
        @VisibleForTesting
        internal const val COL_CHANNEL = "CHANNEL"
        @VisibleForTesting
        internal const val COL_DEFAULT_CHANNEL = "DEFAULT_CHANNEL"
    }

}
