/*
 * Creates the TILT_ASSIGNMENT table, keyed by its HREF text, as the step from schema 58 to 59. An
 * info line is logged before the table is created.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV58ToV59 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 58;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 59;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {

        LutLog.i(MigrateV58ToV59.class.getSimpleName(), "Migrating from v58tov59");
        // With IF NOT EXISTS, a rerun leaves an existing TILT_ASSIGNMENT table as it is rather
        // than failing, and that table keeps its old columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"TILT_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"TILT\" INTEGER,\"DELAY\" TEXT,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");
        return getTargetVersion();
    }
}
