package com.dradalor.roomdb.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigratorV1toV2 : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {

        // Keep only the most recently accessed session with sessionType == 4, so the unique index below can be created
        database.execSQL("DELETE from `session` WHERE _id NOT IN (SELECT _id FROM `session` WHERE `sessionType` == 4 ORDER BY `lastAccessed` DESC LIMIT 1)")

        // This runs after the delete, when at most one session row remains, so duplicate
        // sessionType values cannot block the unique index.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_sessionType` ON `session` (`sessionType`)")

    }
}
