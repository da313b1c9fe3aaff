/*
 * Adds TUNING_SETTING and PHASE_SETTING tables keyed by HREF and recreates ZONE with href columns
 * pointing at them, moving the schema from version 36 to 37. ZONE is dropped and created again
 * rather than copied, so it holds no rows after this step.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV36ToV37 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 36;
    }

    @Override
    public int getMigratedVersion() {
        return 37;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"TUNING_SETTING\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"HIGH_END_TRIM\" REAL,\"LOW_END_TRIM\" REAL,\"ZONE_HREF\" TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PHASE_SETTING\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"DIRECTION\" TEXT,\"ZONE_HREF\" TEXT);");
        // This statement has no IF EXISTS, so the step throws if ZONE is missing. It must run
        // before the CREATE, because that CREATE's IF NOT EXISTS would otherwise keep the old
        // layout.
        db.execSQL("DROP TABLE ZONE");
        // ZONE_CATEGORY_TYPE, added in the 27-to-28 step, is kept in the new layout alongside
        // TUNING_SETTING_HREF and PHASE_SETTING_HREF.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"ZONE\" (\"CONTROL_TYPE\" TEXT,\"E_TAG\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"LEVEL\" INTEGER,\"LOCKED_PRESET\" TEXT,\"OCCUPIED_LEVEL\" INTEGER,\"SORT_ORDER\" INTEGER,\"UNOCCUPIED_LEVEL\" INTEGER,\"PROJECT_HREF\" TEXT,\"DEVICE_HREF\" TEXT,\"ZONE_CATEGORY_TYPE\" TEXT,\"TUNING_SETTING_HREF\" TEXT,\"PHASE_SETTING_HREF\" TEXT);");

        return getTargetVersion();
    }
}
