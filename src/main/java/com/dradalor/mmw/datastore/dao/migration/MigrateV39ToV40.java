/*
 * Sets SORT_ORDER on every AREA row to the largest signed 64-bit integer, moving the schema from
 * version 39 to 40.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV39ToV40 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 39;
    }

    @Override
    public int getMigratedVersion() {
        return 40;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // The UPDATE has no WHERE clause, so all areas end up with the same sort value and any
        // earlier ordering between them is lost.
        db.execSQL("UPDATE \"AREA\" SET \"SORT_ORDER\"=9223372036854775807;");
        return getTargetVersion();
    }
}
