/*
 * Creates the AUTOMATIC_PROGRAMMING_SERVICE table keyed by HREF, moving the schema from version 31
 * to 32.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV31ToV32 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 31;
    }

    @Override
    public int getMigratedVersion() {
        return 32;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // SQLite has no boolean column type, so the enabled flag is declared INTEGER and holds its
        // value as a number.
        db.execSQL("CREATE TABLE IF NOT EXISTS AUTOMATIC_PROGRAMMING_SERVICE (HREF TEXT PRIMARY KEY NOT NULL UNIQUE ,NAME TEXT,TYPE TEXT,AUTOMATIC_PROGRAMMING_ENABLED INTEGER);");
        return getTargetVersion();
    }
}
