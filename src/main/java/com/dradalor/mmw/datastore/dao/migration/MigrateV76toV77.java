/*
 * Moves the schema from 76 to 77 by creating three level-assignment tables: dimmed, switched and
 * shade. Each is keyed by HREF and holds a level, a delay, a preset href and a zone href, and only
 * the dimmed table also has a FADE column.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV76toV77 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 76;
    }

    @Override
    public int getMigratedVersion() {
        return 77;
    }

    @Override
    public int applyMigration(Database database, int version) {
        // None of these CREATE TABLE statements uses IF NOT EXISTS, so the step fails at the first
        // table that already exists.
        database.execSQL("CREATE TABLE \"DIMMED_LEVEL_ASSIGNMENT\" " +
                "(\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"LEVEL\" INTEGER," +
                "\"FADE\" TEXT," +
                "\"DELAY\" TEXT," +
                "\"PRESET_HREF\" TEXT," +
                "\"ZONE_HREF\" TEXT);");
        database.execSQL("CREATE TABLE \"SWITCHED_LEVEL_ASSIGNMENT\" " +
                "(\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"LEVEL\" INTEGER," +
                "\"DELAY\" TEXT," +
                "\"PRESET_HREF\" TEXT," +
                "\"ZONE_HREF\" TEXT);");
        database.execSQL("CREATE TABLE \"SHADE_LEVEL_ASSIGNMENT\" " +
                "(\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"LEVEL\" INTEGER," +
                "\"DELAY\" TEXT," +
                "\"PRESET_HREF\" TEXT," +
                "\"ZONE_HREF\" TEXT);");
        return getMigratedVersion();
    }
}
