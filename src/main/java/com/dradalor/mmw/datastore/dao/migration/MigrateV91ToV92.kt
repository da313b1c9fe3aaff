/*
 * Moves schema 91 to 92 by rebuilding DETECTION_GROUP and then creating a TRIGGER table. In the
 * rebuild, the old NEST_SERVICE_HREF values move into a new PARENT_HREF column beside a new
 * ENABLED column. The rebuild runs rename, create, copy and drop in that order.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV91ToV92 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 91

    override fun getMigratedVersion(): Int = 92

    private fun updateDetectionGroupTable(db: Database) {

        val detectionGroupTableName = "DETECTION_GROUP"
        val detectionGroupOldTableName = "TEMP_$detectionGroupTableName"

        // Renaming first frees the name; otherwise IF NOT EXISTS below would leave the old table
        // in place.
        db.execSQL("ALTER TABLE $detectionGroupTableName RENAME TO $detectionGroupOldTableName")

        val detectionGroupCreateTableColumns = "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"FOLLOWS\" TEXT," +
                "\"PARENT_HREF\" TEXT," +
                "\"CAMERA_GROUP_HREF\" TEXT," +
                "\"ENABLED\" INTEGER"
        db.execSQL("CREATE TABLE IF NOT EXISTS \"$detectionGroupTableName\" ($detectionGroupCreateTableColumns);")

        // The copy goes by position: NEST_SERVICE_HREF fills PARENT_HREF, and ENABLED stays NULL
        // in the copied rows.
        val detectionGroupMigrateColumns = "HREF, FOLLOWS, PARENT_HREF, CAMERA_GROUP_HREF"
        val detectionGroupMigrateColumnsFrom = "HREF, FOLLOWS, NEST_SERVICE_HREF, CAMERA_GROUP_HREF"
        db.execSQL("INSERT INTO $detectionGroupTableName ($detectionGroupMigrateColumns) SELECT $detectionGroupMigrateColumnsFrom FROM $detectionGroupOldTableName")

        db.execSQL("DROP TABLE $detectionGroupOldTableName")
    }


    override fun applyMigration(db: Database, currentVersion: Int): Int {

        updateDetectionGroupTable(db)

        val createTriggerTableColumns = "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UUID\" TEXT UNIQUE ," +
                "\"PARENT_HREF\" TEXT"
        // TRIGGER is an SQL keyword, so it is double-quoted. An insert with a repeated UUID is
        // rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"TRIGGER\" ($createTriggerTableColumns);")

        return getMigratedVersion()
    }
}
