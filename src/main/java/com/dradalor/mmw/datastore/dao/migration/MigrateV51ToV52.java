/*
 * Creates the TIP table with an integer UID key and non-null received and show counters.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV51ToV52 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 51;
    }

    @Override
    public int getMigratedVersion() {
        return 52;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // This is a plain CREATE TABLE without IF NOT EXISTS, so running it when TIP already
        // exists raises an SQL error.
        String createTipTable = "CREATE TABLE \"TIP\" (" +
                "\"UID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," +
                "\"RECEIVED_COUNT\" INTEGER NOT NULL ," +
                "\"SHOW_COUNT\" INTEGER NOT NULL );";
        db.execSQL(createTipTable);

        return 0;
    }
}
