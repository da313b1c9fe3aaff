/*
 * Moves the database from version 19 to 20 by creating the AFFECTED_RESOURCE table, which pairs a
 * parent href with a child href.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV19ToV20 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 19;
    }

    @Override
    public int getMigratedVersion() {
        return 20;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database database, int currentVersion) {
        database.execSQL("CREATE TABLE IF NOT EXISTS AFFECTED_RESOURCE (" +
			"HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
			"PARENT_HREF TEXT," +
			"CHILD_HREF TEXT);");
        // The unique index rejects a second row with the same parent and child pair. SQLite does
        // not treat rows with NULL in either column as equal.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS IDX_AFFECTED_RESOURCE_PARENT_HREF_CHILD_HREF " +
			"ON AFFECTED_RESOURCE (PARENT_HREF,CHILD_HREF);");
        return getTargetVersion();
    }
}
