/*
 * Brings the schema from version 80 to 81 by adding three level-assignment tables and giving the
 * fan-speed and shade-with-tilt assignment tables a DELAY column, set to '0' on rows that already
 * exist.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV80ToV81 implements IDbMigrator {

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 80;
    }

    @Override
    public int getMigratedVersion() {
        return 81;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        LutLog.i(MigrateV80ToV81.class.getSimpleName(),"Migrating from v80tov81");

        db.execSQL("CREATE TABLE IF NOT EXISTS \"SPECTRUM_TUNING_LEVEL_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LEVEL\" INTEGER,\"VIBRANCY\" INTEGER,\"HUE\" REAL,\"SATURATION\" REAL,\"CCT\" INTEGER,\"FADE\" TEXT,\"DELAY\" TEXT,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");

        db.execSQL("ALTER TABLE FAN_SPEED_ASSIGNMENT ADD COLUMN 'DELAY' TEXT;");
        // ADD COLUMN leaves existing rows with NULL, so this fills them in; the column has no
        // DEFAULT, so rows inserted later do not get '0'.
        db.execSQL("UPDATE FAN_SPEED_ASSIGNMENT SET DELAY = '0';");
        db.execSQL("ALTER TABLE SHADE_LEVEL_WITH_TILT_ASSIGNMENT ADD COLUMN 'DELAY' TEXT;");
        db.execSQL("UPDATE SHADE_LEVEL_WITH_TILT_ASSIGNMENT SET DELAY = '0';");

        // Unlike the first table, this one and the next use plain CREATE TABLE, so the step fails
        // if either table already exists and must run only once per database.
        db.execSQL("CREATE TABLE \"CCO_LEVEL_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LEVEL\" INTEGER,\"DELAY\" TEXT,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");
        db.execSQL("CREATE TABLE \"RECEPTACLE_LEVEL_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LEVEL\" INTEGER,\"DELAY\" TEXT,\"PRESET_HREF\" TEXT,\"ZONE_HREF\" TEXT);");

        return getMigratedVersion();
    }
}
