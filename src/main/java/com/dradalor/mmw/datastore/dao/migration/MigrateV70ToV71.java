/*
 * Moves the schema from 70 to 71 in two parts. First it creates six per-zone property tables, each
 * with a unique index on ZONE_HREF. Then it rebuilds ZONE from scratch with a new column list. The
 * property tables must exist before the index statements that follow each of them. ZONE is dropped
 * rather than altered, so the zone rows stored before the migration are not carried over into the
 * new table.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV70ToV71 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 70;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 71;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {

        // This is a plain CREATE TABLE without IF NOT EXISTS. If any of these tables already
        // exists, the statement throws and none of the later steps run.
        db.execSQL("CREATE TABLE \"DIMMED_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"LEVEL\" INTEGER);");
        // The unique index makes a second row for the same zone fail to insert. SQLite still
        // allows several rows whose ZONE_HREF is NULL, because NULLs count as distinct values in a
        // unique index.
        db.execSQL("CREATE UNIQUE INDEX IDX_DIMMED_PROPERTIES_ZONE_HREF ON \"DIMMED_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        db.execSQL("CREATE TABLE \"SWITCHED_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"LEVEL\" INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IDX_SWITCHED_PROPERTIES_ZONE_HREF ON \"SWITCHED_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        db.execSQL("CREATE TABLE \"SHADE_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"LEVEL\" INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IDX_SHADE_PROPERTIES_ZONE_HREF ON \"SHADE_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        db.execSQL("CREATE TABLE \"SHADE_WITH_TILT_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"LEVEL\" INTEGER,\"TILT\" INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IDX_SHADE_WITH_TILT_PROPERTIES_ZONE_HREF ON \"SHADE_WITH_TILT_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        db.execSQL("CREATE TABLE \"FAN_SPEED_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"FAN_SPEED\" TEXT);");
        db.execSQL("CREATE UNIQUE INDEX IDX_FAN_SPEED_PROPERTIES_ZONE_HREF ON \"FAN_SPEED_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        db.execSQL("CREATE TABLE \"SPECTRUM_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ZONE_HREF\" TEXT,\"LEVEL\" INTEGER,\"VIBRANCY\" INTEGER,\"CCT\" INTEGER,\"HUE\" REAL,\"SATURATION\" REAL);");
        db.execSQL("CREATE UNIQUE INDEX IDX_SPECTRUM_PROPERTIES_ZONE_HREF ON \"SPECTRUM_PROPERTIES\" (\"ZONE_HREF\" ASC);");

        // The drop runs before the create so that the new column list replaces the old one. IF
        // EXISTS lets the drop pass when ZONE is absent.
        db.execSQL("DROP TABLE IF EXISTS ZONE");
        db.execSQL("CREATE TABLE \"ZONE\" (\"CONTROL_TYPE\" TEXT,\"E_TAG\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"LOCKED_PRESET\" TEXT,\"OCCUPIED_LEVEL\" INTEGER,\"SORT_ORDER\" INTEGER,\"UNOCCUPIED_LEVEL\" INTEGER,\"PROJECT_HREF\" TEXT,\"DEVICE_HREF\" TEXT,\"ZONE_CATEGORY_TYPE\" TEXT,\"TUNING_SETTING_HREF\" TEXT,\"PHASE_SETTING_HREF\" TEXT,\"AVAILABILITY\" TEXT,\"AREA_HREF\" TEXT);");

        return getMigratedVersion();
    }
}
