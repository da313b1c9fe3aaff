/*
 * Adds a nullable text column OCCUPANCY_STATUS to OCCUPANCY_GROUP with one ALTER; getTargetVersion
 * reports 44, getMigratedVersion reports 45, and applyMigration returns getTargetVersion.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV44ToV45 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 44;
    }

    @Override
    public int getMigratedVersion() {
        return 45;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // SQLite fills the new column with NULL for every existing group row.
        db.execSQL("ALTER TABLE OCCUPANCY_GROUP ADD COLUMN 'OCCUPANCY_STATUS' TEXT;");

        return getTargetVersion();
    }
}
