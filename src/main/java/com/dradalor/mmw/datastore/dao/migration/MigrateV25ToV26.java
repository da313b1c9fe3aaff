/*
 * Adds two nullable REAL columns for eco heat and cool set points to THERMOSTAT, moving the schema
 * from version 25 to 26.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV25ToV26 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 25;
    }

    @Override
    public int getMigratedVersion() {
        return 26;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        // No predecessor migrator is linked; null is returned in its place.
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // No default is given, so existing thermostat rows hold NULL in both new columns.
        db.execSQL("ALTER TABLE 'THERMOSTAT' ADD COLUMN 'ECO_HEAT_SET_POINT' REAL;");
        db.execSQL("ALTER TABLE 'THERMOSTAT' ADD COLUMN 'ECO_COOL_SET_POINT' REAL;");
        return getTargetVersion();
    }
}
