/*
 * Adds four nullable integer columns to SYSTEM_AWAY for the hour and minute of a start time and an
 * end time, moving the schema from 57 to 58. Rows that already exist get NULL in all four columns.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV57ToV58 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 57;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 58;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // SQLite's ADD COLUMN takes one column per statement, so the four columns need four
        // separate calls.
        db.execSQL("ALTER TABLE SYSTEM_AWAY ADD COLUMN 'START_TIME_HOURS' INTEGER;");
        db.execSQL("ALTER TABLE SYSTEM_AWAY ADD COLUMN 'START_TIME_MINUTES' INTEGER;");
        db.execSQL("ALTER TABLE SYSTEM_AWAY ADD COLUMN 'END_TIME_HOURS' INTEGER;");
        db.execSQL("ALTER TABLE SYSTEM_AWAY ADD COLUMN 'END_TIME_MINUTES' INTEGER;");

        return getTargetVersion();
    }
}
