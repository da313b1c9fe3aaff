/*
 * Adds a nullable integer TILT column to ZONE, leaving existing zones with NULL there, and returns
 * getTargetVersion, which is 47.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV47ToV48 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 47;
    }

    @Override
    public int getMigratedVersion() {
        return 48;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        db.execSQL("ALTER TABLE ZONE ADD COLUMN 'TILT' INTEGER;");

        return getTargetVersion();
    }
}
