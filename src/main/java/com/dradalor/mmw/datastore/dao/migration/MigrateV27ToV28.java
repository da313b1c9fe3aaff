/*
 * Prepares the schema for areas when moving from version 27 to 28: it adds area href columns to
 * DEVICE and PROJECT, adds a category column to ZONE and creates the AREA table.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV27ToV28 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 27;
    }

    @Override
    public int getMigratedVersion() {
        return 28;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // SQLite's ADD COLUMN has no IF NOT EXISTS form, so running this step twice fails on a
        // duplicate column.
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'AREA_HREF' TEXT;");
        db.execSQL("ALTER TABLE PROJECT ADD COLUMN 'ROOT_AREA_HREF' TEXT;");
        db.execSQL("ALTER TABLE ZONE ADD COLUMN 'ZONE_CATEGORY_TYPE' TEXT;");
        // AREA refers to its parent area and its project through plain href text columns with no
        // foreign keys declared, and IF NOT EXISTS keeps a rerun from failing here.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"AREA\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"AREA_CATEGORY_TYPE\" TEXT,\"SORT_ORDER\" INTEGER,\"PARENT_AREA_HREF\" TEXT,\"PROJECT_HREF\" TEXT);");
        return getTargetVersion();
    }
}
