/*
 * Turns SHOW_ON_HOME_SCREEN on for every DEVICE row, moving the schema from version 40 to 41.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV40ToV41 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 40;
    }

    @Override
    public int getMigratedVersion() {
        return 41;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // The UPDATE has no WHERE clause, so it writes 1 to every row and overwrites any earlier
        // per-device value.
        db.execSQL("UPDATE \"DEVICE\" SET \"SHOW_ON_HOME_SCREEN\" = 1;");
        return getTargetVersion();
    }
}
