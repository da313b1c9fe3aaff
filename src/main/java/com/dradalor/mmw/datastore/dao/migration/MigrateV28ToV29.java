/*
 * Adds a nullable ENGRAVING_KIT text column to DEVICE, moving the schema from version 28 to 29.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV28ToV29 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 28;
    }

    @Override
    public int getMigratedVersion() {
        return 29;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'ENGRAVING_KIT' TEXT;");
        // Returns 28 through getTargetVersion, so the return value and that getter cannot drift
        // apart.
        return getTargetVersion();
    }
}
