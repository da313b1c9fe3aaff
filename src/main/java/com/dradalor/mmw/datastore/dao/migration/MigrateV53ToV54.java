/*
 * Replaces the TIP table with one whose UID key is TEXT instead of INTEGER, keeping the non-null
 * received and show counters.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV53ToV54 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 53;
    }

    @Override
    public int getMigratedVersion() {
        return 54;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // SQLite cannot change a column type in place, so the table is dropped and recreated, and
        // every stored tip count is lost.
        db.execSQL("DROP TABLE IF EXISTS \"TIP\";");
        String createTipTable = "CREATE TABLE \"TIP\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"RECEIVED_COUNT\" INTEGER NOT NULL ," +
                "\"SHOW_COUNT\" INTEGER NOT NULL );";
        db.execSQL(createTipTable);

        return 0;
    }
}
