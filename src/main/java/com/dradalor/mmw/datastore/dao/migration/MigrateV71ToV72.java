/*
 * Adds IS_LEAF and HAS_READ integer columns to AREA, moving the schema from 71 to 72. IS_LEAF is
 * then filled according to whether each area has a parent area.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV71ToV72 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 71;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 72;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        db.execSQL("ALTER TABLE AREA ADD COLUMN IS_LEAF INTEGER;");

        db.execSQL("ALTER TABLE AREA ADD COLUMN HAS_READ INTEGER;");

        // Between them, the two UPDATEs cover every row: an area whose PARENT_AREA_HREF is NULL
        // gets 0, and any other area gets 1. HAS_READ is left NULL.
        db.execSQL("UPDATE AREA SET IS_LEAF = 0 WHERE PARENT_AREA_HREF IS NULL;");

        db.execSQL("UPDATE AREA SET IS_LEAF = 1 WHERE PARENT_AREA_HREF IS NOT NULL;");

        return getMigratedVersion();
    }
}
