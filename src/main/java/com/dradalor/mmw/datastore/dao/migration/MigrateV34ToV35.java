/*
 * Adds nullable CATEGORY_TYPE and CATEGORY_SUB_TYPE text columns to VIRTUAL_BUTTON, moving the
 * schema from version 34 to 35.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV34ToV35 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 34;
    }

    @Override
    public int getMigratedVersion() {
        return 35;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // VIRTUAL_BUTTON must already exist here, and both new columns start as NULL for existing
        // rows.
        db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN 'CATEGORY_TYPE' TEXT;");
        db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN 'CATEGORY_SUB_TYPE' TEXT;");
        return getTargetVersion();
    }
}
