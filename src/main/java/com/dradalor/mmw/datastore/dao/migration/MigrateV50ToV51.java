/*
 * Rebuilds PROJECT with a fixed nine-column schema and copies those nine columns from the old
 * rows, so any other columns the old table had are discarded. applyMigration returns
 * getTargetVersion, which is 50.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV50ToV51 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 50;
    }

    @Override
    public int getMigratedVersion() {
        return 51;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // Recreate the PROJECT table with the current schema and copy the existing rows into it
        db.execSQL("ALTER TABLE PROJECT RENAME TO TemporaryProjectTable");
        // The rename just above frees the name, so this IF NOT EXISTS create always runs at this
        // point.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PROJECT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"PRODUCT_TYPE\" TEXT,\"PRODUCT_VERSION\" TEXT,\"E_TAG\" TEXT,\"NAME\" TEXT,\"SYSTEM_MODE\" TEXT,\"SORT_ORDER\" INTEGER,\"DAY_LIGHT_SAVING_INFO_HREF\" TEXT,\"ROOT_AREA_HREF\" TEXT);");
        db.execSQL("INSERT INTO PROJECT (HREF, PRODUCT_TYPE, PRODUCT_VERSION, E_TAG, NAME, SYSTEM_MODE, SORT_ORDER,"
                + " DAY_LIGHT_SAVING_INFO_HREF, ROOT_AREA_HREF) SELECT HREF, PRODUCT_TYPE, PRODUCT_VERSION, E_TAG,"
                + " NAME, SYSTEM_MODE, SORT_ORDER, DAY_LIGHT_SAVING_INFO_HREF, ROOT_AREA_HREF FROM"
                + " TemporaryProjectTable");
        // The temporary table is dropped only after the INSERT has copied its rows into the new
        // PROJECT.
        db.execSQL("DROP TABLE TemporaryProjectTable");

        return getTargetVersion();
    }
}
