/*
 * Moves the schema from 99 to 100 by creating WHITE_TUNING_LEVEL_ASSIGNMENT, keyed by HREF, and
 * WHITE_TUNE_PROPERTIES, keyed by an auto-incremented _id, then adding a unique index on
 * WHITE_TUNE_PROPERTIES.ZONE_HREF. Each private builder returns one SQL string, and applyMigration
 * executes them in turn.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV99ToV100 : IDbMigrator {
    override fun getTargetVersion() = 99

    override fun getMigratedVersion() = 100

    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.execSQL(getCreateWhiteTuningLevelAssignmentTableQuery())
        db.execSQL(getCreateWhitePropertiesTableQuery())
        // The index statement has to run after the table creation, since the index is built on
        // WHITE_TUNE_PROPERTIES.
        db.execSQL(getAddWhitePropertiesTableIndicesQuery())

        return getMigratedVersion()
    }

    private fun getCreateWhiteTuningLevelAssignmentTableQuery(): String {
        return "CREATE TABLE IF NOT EXISTS \"WHITE_TUNING_LEVEL_ASSIGNMENT\" (" +
            "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1
            "\"PRESET_HREF\" TEXT," + // 2
            "\"ZONE_HREF\" TEXT," + // 3
            "\"LEVEL\" INTEGER," + // 4
            "\"KELVIN\" INTEGER," + // 5
            "\"FADE_TIME\" TEXT," + // 6
            "\"DELAY_TIME\" TEXT" + // 7
            ");"
    }

    private fun getCreateWhitePropertiesTableQuery(): String {
        return "CREATE TABLE IF NOT EXISTS \"WHITE_TUNE_PROPERTIES\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
            "\"ZONE_HREF\" TEXT," + // 1
            "\"LEVEL\" INTEGER," + // 2
            "\"KELVIN\" INTEGER" + // 3
            ");"
    }

    /**
     * UNIQUE limits WHITE_TUNE_PROPERTIES to one row per non-null ZONE_HREF; SQLite still accepts
     * several NULL values in it.
     */
    private fun getAddWhitePropertiesTableIndicesQuery(): String {
        return "CREATE UNIQUE INDEX IF NOT EXISTS IDX_WHITE_TUNE_PROPERTIES_ZONE_HREF" +
            " ON \"WHITE_TUNE_PROPERTIES\" (\"ZONE_HREF\" ASC);"
    }
}
