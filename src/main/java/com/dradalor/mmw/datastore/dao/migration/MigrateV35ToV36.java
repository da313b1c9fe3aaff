/*
 * Replaces TIME_CLOCK with a new table that holds only an HREF key, moving the schema from version
 * 35 to 36.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV35ToV36 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 35;
    }

    @Override
    public int getMigratedVersion() {
        return 36;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Dropping first discards any stored time clock rows and old columns, and it lets the
        // unguarded CREATE that follows run without a name clash.
        db.execSQL("DROP TABLE IF EXISTS TIME_CLOCK;");
        db.execSQL("CREATE TABLE TIME_CLOCK ('HREF' TEXT PRIMARY KEY NOT NULL UNIQUE);");
        return getTargetVersion();
    }
}
