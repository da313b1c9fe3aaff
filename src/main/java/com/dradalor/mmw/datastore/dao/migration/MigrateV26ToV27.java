/*
 * Adds a PROGRAMMING_TYPE text column with a default to BUTTON_GROUP, moving the schema from
 * version 26 to 27.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV26ToV27 implements IDbMigrator {
    /**
     * Spliced unquoted into the DEFAULT clause of the ALTER statement, so any text with spaces or
     * quotes put here changes the SQL itself.
     */
    private static final String DEFAULT_PROGRAMMING_TYPE = "Column";

    @Override
    public int getTargetVersion() {
        return 26;
    }

    @Override
    public int getMigratedVersion() {
        return 27;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Because the column has a default, rows already in BUTTON_GROUP take it instead of NULL.
        db.execSQL("ALTER TABLE BUTTON_GROUP ADD COLUMN 'PROGRAMMING_TYPE' TEXT DEFAULT " + DEFAULT_PROGRAMMING_TYPE + ";");
        return getTargetVersion();
    }
}
