/*
 * Replaces the system table with processor, copying every row with systemId renamed to
 * processorId, then moves the sessionId index over to the new table.
 */
package com.dradalor.roomdb.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigratorV4toV5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS processor (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "sessionId INTEGER NOT NULL, " +
                "processorId TEXT NOT NULL, " +
                "systemClusterId TEXT, " +
                "FOREIGN KEY(sessionId) REFERENCES session(_id) ON UPDATE NO ACTION ON DELETE CASCADE, " +
                "FOREIGN KEY(systemClusterId) REFERENCES system_cluster(systemClusterId) ON UPDATE NO ACTION ON DELETE CASCADE" +
                ");"
        )
        // Copying _id keeps row identities unchanged, and this copy must run before the DROP
        // below.
        database.execSQL("INSERT INTO processor(_id,sessionId, processorId, systemClusterId) SELECT _id, sessionId, " +
                "systemId, systemClusterId FROM system;")
        database.execSQL("DROP TABLE system;")
        // Dropping the table already removes its indexes in SQLite, so IF EXISTS keeps this from
        // failing.
        database.execSQL("DROP INDEX IF EXISTS index_system_sessionId")
        database.execSQL("CREATE INDEX index_processor_sessionId ON processor (sessionId)")
    }
}
