/*
 * Creates the LINK_NODE table, which ties a link type and frequency to a device through
 * DEVICE_HREF, moving the schema from version 41 to 42.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV41ToV42 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 41;
    }

    @Override
    public int getMigratedVersion() {
        return 42;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // IF NOT EXISTS lets the step run again without error and leaves any table already there
        // unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"LINK_NODE\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LINK_TYPE\" TEXT,\"FREQUENCY\" TEXT,\"DEVICE_HREF\" TEXT);");
        return getTargetVersion();
    }
}
