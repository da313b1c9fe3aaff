/*
 * Rebuilds the ZONE table at schema 7 by renaming it, letting the generated ZoneDao create ZONE,
 * and copying four columns across before dropping the renamed table. Columns of the old table that
 * are not in that copy are left behind.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.ZoneDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV7ToV9 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 7;
    }

    @Override
    public int getMigratedVersion() {
        return 8;
    }

    @Override
    public int applyMigration(Database database, int version) {
        // The INSERT names its columns, so it does not depend on the column order ZoneDao uses.
        // Each of the four columns must still exist in both tables, or the statement fails.
        final String temp_table = "TempZone";
        // 1. Rename table to temp
        database.execSQL("ALTER TABLE ZONE RENAME TO " + temp_table);
        // 2. Create table with proper schema
        ZoneDao.createTable(database, /* ifNotExists */ true);
        // 3. Copy data from temp to new table
        database.execSQL("INSERT INTO ZONE " +
                "(" +
                "HREF, " +
                "CONTROL_TYPE, " +
                "DEVICE_HREF, " +
                "LEVEL" +
                ") " +
                "SELECT " +
                "HREF, " +
                "CONTROL_TYPE, " +
                "DEVICE_HREF, " +
                "LEVEL " +
                "FROM " + temp_table);
        // 4. Drop temp table
        database.execSQL("DROP TABLE " + temp_table);
        return getTargetVersion();
    }
}
