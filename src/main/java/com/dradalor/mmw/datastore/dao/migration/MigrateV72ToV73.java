/*
 * Creates a CONTROL_STATION table keyed by HREF, with name, sort order and AREA_HREF columns,
 * moving the schema from 72 to 73. It also adds a CONTROL_STATION_HREF text column to DEVICE.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

/**
 * Package-private, so only code in this package can refer to the class.
 */
class MigrateV72ToV73 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 72;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 73;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {

        db.execSQL("CREATE TABLE IF NOT EXISTS \"CONTROL_STATION\" (\"HREF\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT,\"SORT_ORDER\" INTEGER,\"AREA_HREF\" TEXT);");

        // Existing devices get NULL here, because the column has no default.
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'CONTROL_STATION_HREF' TEXT;");

        return getMigratedVersion();
    }
}
