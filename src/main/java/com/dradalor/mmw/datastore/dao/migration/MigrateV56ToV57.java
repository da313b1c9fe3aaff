/*
 * Adds a nullable MODEL_NUMBER text column to the DEVICE table, moving the schema from 56 to 57.
 * Existing devices get NULL in this column.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV56ToV57 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 56;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 57;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'MODEL_NUMBER' TEXT;");
        return getTargetVersion();
    }
}
