/*
 * Adds a nullable BUTTON_GROUP_CATEGORY text column to BUTTON_GROUP, moving the schema from
 * version 29 to 30.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV29ToV30 implements IDbMigrator
{
    @Override
    public int getTargetVersion() {
        return 29;
    }

    @Override
    public int getMigratedVersion() {
        return 30;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // oldVersion is never read, so this statement runs the same whatever version the caller
        // passes in.
        db.execSQL("ALTER TABLE BUTTON_GROUP ADD COLUMN 'BUTTON_GROUP_CATEGORY' TEXT;");
        return getTargetVersion();
    }
}
