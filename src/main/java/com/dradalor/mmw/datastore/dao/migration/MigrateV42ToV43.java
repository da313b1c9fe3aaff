/*
 * Adds occupancy groups and sensors when moving the schema from version 42 to 43: it creates two
 * new tables and adds an AREA column that points at a group. Sensors point at a device and a
 * group, and groups point at an area and a programming model, all by href.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV42ToV43 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 42;
    }

    @Override
    public int getMigratedVersion() {
        return 43;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"OCCUPANCY_GROUP\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"PROGRAMMING_TYPE\" TEXT,\"AREA_HREF\" TEXT,\"PROGRAMMING_MODEL_HREF\" TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"OCCUPANCY_SENSOR\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"DEVICE_HREF\" TEXT,\"OCCUPANCY_GROUP_HREF\" TEXT);");
        // This ALTER has no guard, so a second run fails on the duplicate column even though the
        // CREATE statements above tolerate reruns.
        db.execSQL("ALTER TABLE AREA ADD COLUMN 'OCCUPANCY_GROUP_HREF' TEXT;");
        return getTargetVersion();
    }
}
