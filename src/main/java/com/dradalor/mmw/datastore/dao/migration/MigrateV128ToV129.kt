package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV128ToV129
 *
 * Migration script to keep track of changes done for the database version 129 when upgrading from
 * version 128.
 *
 * Here, the LUT_GEOFENCE table column of GEOFENCE_PROVIDER is removed by recreating the table
 * without it and copying the remaining columns over.
 *
 */
class MigrateV128ToV129: IDbMigrator {
    override fun getTargetVersion(): Int = 128
    override fun getMigratedVersion(): Int = 129
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // ALTER TABLE cannot drop GEOFENCE_PROVIDER here, so the table is rebuilt under a temp
        // name with every other column.
        db.execSQL("CREATE TABLE \"LUT_GEOFENCE_TEMP\" (\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"LATITUDE\" REAL,\"LONGITUDE\" REAL,\"RANGE\" REAL,\"LEAVE_NOTIFY_PREFERENCE\" INTEGER," +
                "\"ARRIVE_SCENE_PREFERENCE\" INTEGER,\"LEAVE_SCENE_PREFERENCE\" INTEGER," +
                "\"IS_REGISTERED\" INTEGER NOT NULL ,\"SHOULD_IGNORE_FIRST_EVENT\" INTEGER NOT NULL ," +
                "\"TIME_TO_START_HANDLING_EVENTS\" INTEGER NOT NULL);")
        // Both lists share one order, so each value lands in its same-named column.
        // GEOFENCE_PROVIDER values are not copied and are lost.
        db.execSQL("INSERT INTO LUT_GEOFENCE_TEMP (ID, LATITUDE, LONGITUDE, RANGE, LEAVE_NOTIFY_PREFERENCE, " +
                "LEAVE_SCENE_PREFERENCE, ARRIVE_SCENE_PREFERENCE,  IS_REGISTERED,  SHOULD_IGNORE_FIRST_EVENT,  " +
                "TIME_TO_START_HANDLING_EVENTS ) SELECT ID, LATITUDE, LONGITUDE, RANGE, LEAVE_NOTIFY_PREFERENCE, " +
                "LEAVE_SCENE_PREFERENCE, ARRIVE_SCENE_PREFERENCE,  IS_REGISTERED,  SHOULD_IGNORE_FIRST_EVENT,  " +
                "TIME_TO_START_HANDLING_EVENTS  FROM LUT_GEOFENCE")
        // The original must be dropped before the rename, because renaming onto an existing table
        // name fails.
        db.execSQL("DROP TABLE LUT_GEOFENCE;")
        db.execSQL("ALTER TABLE LUT_GEOFENCE_TEMP RENAME TO LUT_GEOFENCE;")
        return getMigratedVersion()
    }

}
