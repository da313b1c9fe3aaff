/*
 * Rebuilds SHADE_LEVEL_WITH_TILT_ASSIGNMENT from scratch, with an HREF key, level, tilt, and
 * preset and zone references, and returns getTargetVersion, which is 49.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV49ToV50 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 49;
    }

    @Override
    public int getMigratedVersion() {
        return 50;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // Dropping first lets the plain CREATE succeed whether or not the table existed, but any
        // rows it held are discarded.
        db.execSQL("DROP TABLE IF EXISTS \"SHADE_LEVEL_WITH_TILT_ASSIGNMENT\";");
        db.execSQL("CREATE TABLE \"SHADE_LEVEL_WITH_TILT_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LEVEL\" INTEGER,\"TILT\" INTEGER,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");

        return getTargetVersion();
    }
}
