/*
 * Creates FAN_SPEED_ASSIGNMENT, which links a speed to a preset and to a zone by href, moving the
 * schema from version 38 to 39.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV38ToV39 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 38;
    }

    @Override
    public int getMigratedVersion() {
        return 39;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // There is no IF NOT EXISTS guard here, so this statement throws if the table already
        // exists.
        db.execSQL("CREATE TABLE \"FAN_SPEED_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"SPEED\" TEXT,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");
        return getTargetVersion();
    }
}
