package com.dradalor.mmw.datastore.dao.migration;

import androidx.annotation.NonNull;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

/**
 * Moves the schema from 81 to 82 by replacing AREA's HAS_READ column with NEEDS_SYNC.
 */
public class MigrateV81ToV82 implements IDbMigrator {

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 81;
    }

    @Override
    public int getMigratedVersion() {
        return 82;
    }

    /**
     * When this returns, every area row has NEEDS_SYNC = 1, so the HAS_READ values copied into
     * that column are overwritten.
     */
    @Override
    public int applyMigration(Database db, int oldVerion) {
        //from version 81 to 82: uses a temp table approach
        //step1: rename Area table as temp table
        //step2: create new area table
        //step3: add data into new table (changed 'has_read' of oldtable to needs_sync of new table)
        //step4: delete old table
        renameHasReadColumnInAreaTable(db);
        //set needssync for all the areas
        db.execSQL("UPDATE AREA SET NEEDS_SYNC = 1;");
        return getMigratedVersion();
    }

    /**
     * A rename-copy-drop is used because SQLite's ALTER TABLE could not rename a column before
     * 3.25. The order matters: the rename frees the name AREA for the new table, and TEMP_AREA is
     * dropped only after its rows are copied. HAS_READ lands in NEEDS_SYNC only because of its
     * matching position in the INSERT and SELECT column lists.
     */
    private void renameHasReadColumnInAreaTable(@NonNull Database db){
        //rename old table
        db.execSQL("ALTER TABLE AREA RENAME TO TEMP_AREA");

        //create new area table
        db.execSQL("CREATE TABLE IF NOT EXISTS \"AREA\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"AREA_CATEGORY_TYPE\" TEXT,\"SORT_ORDER\" INTEGER,\"PARENT_AREA_HREF\" TEXT,\"PROJECT_HREF\" TEXT,\"IS_EXPANDED\" INTEGER,\"OCCUPANCY_GROUP_HREF\" TEXT,\"IS_LEAF\" INTEGER,\"NEEDS_SYNC\" INTEGER);");

        //copy data
        db.execSQL("INSERT INTO AREA (HREF, NAME, AREA_CATEGORY_TYPE, SORT_ORDER, PARENT_AREA_HREF, PROJECT_HREF, IS_EXPANDED, OCCUPANCY_GROUP_HREF, IS_LEAF, NEEDS_SYNC) SELECT HREF, NAME, AREA_CATEGORY_TYPE, SORT_ORDER, PARENT_AREA_HREF, PROJECT_HREF, IS_EXPANDED, OCCUPANCY_GROUP_HREF, IS_LEAF, HAS_READ FROM TEMP_AREA");

        //delete temp table
        db.execSQL("DROP TABLE TEMP_AREA");
    }
}
