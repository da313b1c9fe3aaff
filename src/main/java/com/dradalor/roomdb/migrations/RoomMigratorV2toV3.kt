/*
 * Adds a nullable userGuid BLOB column to session, and rows already present get NULL there.
 */
package com.dradalor.roomdb.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigratorV2toV3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE session ADD `userGuid` BLOB")
    }
}
