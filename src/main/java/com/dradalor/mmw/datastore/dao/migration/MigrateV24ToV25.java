/*
 * Adds a nullable integer IS_REPEATER column to the DEVICE table, moving the schema from version
 * 24 to 25.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV24ToV25 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        // applyMigration returns this value, 24, which is the version the step starts from rather
        // than 25.
        return 24;
    }

    @Override
    public int getMigratedVersion() {
        return 25;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'IS_REPEATER' INTEGER;");
        return getTargetVersion();
    }
}
