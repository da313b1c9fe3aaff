/*
 * Moves the schema from 77 to 78 by adding two EVENT columns, setting SCHEDULE_TYPE to 0 on every
 * existing event, and creating a LUT_DATE table. Each LUT_DATE row holds separate date and time
 * parts and refers to an event through EVENT_HREF.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV77toV78 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 77;
    }

    @Override
    public int getMigratedVersion() {
        return 78;
    }

    /**
     * The log call comes first, so the step is recorded even if a later statement fails.
     */
    @Override
    public int applyMigration(Database database, int version) {
        LutLog.i(MigrateV77toV78.class.getSimpleName(), "Migrating from v77tov78");
        database.execSQL("ALTER TABLE EVENT ADD COLUMN 'DATES_REOCCUR_ANNUALLY' INTEGER;");
        database.execSQL("ALTER TABLE EVENT ADD COLUMN 'SCHEDULE_TYPE' INTEGER;");
        // Without this update, existing rows would keep NULL in the new column;
        // DATES_REOCCUR_ANNUALLY gets no such value and stays NULL.
        database.execSQL("UPDATE EVENT SET SCHEDULE_TYPE = 0;");
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "'LUT_DATE'(" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," +
                "'DAY' INTEGER," +
                "'HOUR' INTEGER," +
                "'MINUTE' INTEGER," +
                "'MONTH' INTEGER," +
                "'SECOND' INTEGER," +
                "'YEAR' INTEGER," +
                "'EVENT_HREF' TEXT" +
                ");");
        return getMigratedVersion();
    }
}
