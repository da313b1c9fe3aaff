/*
 * Creates the place and system_cluster tables and gives system a nullable systemClusterId that
 * points at a cluster.
 */
package com.dradalor.roomdb.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigratorV3toV4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS place (placeId TEXT NOT NULL PRIMARY KEY,name TEXT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS system_cluster (systemClusterId TEXT NOT NULL PRIMARY KEY,placeId TEXT NOT NULL REFERENCES place (placeId) ON DELETE CASCADE,name TEXT NOT NULL)")
        // Existing system rows get NULL here, and deleting a cluster, or its place through the
        // cascade, deletes the linked systems.
        database.execSQL("ALTER TABLE SYSTEM ADD systemClusterId TEXT REFERENCES system_cluster (systemClusterId) ON DELETE CASCADE")
        database.execSQL("CREATE INDEX `index_systemCluster_placeId` ON system_cluster (placeId)")
    }
}
