/*
 * Moves the schema from 79 to 80 by adding a PROJECT timestamp, a CONTROL_STATION NEEDS_SYNC flag
 * and two USER_PREFERENCE collapse flags. It also creates tables for voice assistant
 * configuration, voice assistant services and aliases.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV79ToV80 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 79;
    }

    @Override
    public int getMigratedVersion() {
        return 80;
    }

    @Override
    public int applyMigration(Database database, int version) {
        // PROJECT_MODIFIED_TIMESTAMP has no default, so existing projects hold NULL in it.
        database.execSQL("ALTER TABLE PROJECT ADD COLUMN PROJECT_MODIFIED_TIMESTAMP INTEGER;");
        // DEFAULT 1 means every existing control station reads as 1 once the column is added.
        database.execSQL("ALTER TABLE CONTROL_STATION ADD COLUMN NEEDS_SYNC INTEGER DEFAULT 1;");
        // SQLite accepts NOT NULL on an added column only because a non-null default is given;
        // every existing row gets 1.
        database.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN " +
                "'DAILY_EVENTS_COLLAPSED' INTEGER NOT NULL DEFAULT 1;");
        database.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN " +
                "'HOLIDAY_EVENTS_COLLAPSED' INTEGER NOT NULL DEFAULT 1;");
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "\"VOICE_ASSISTANT_CONFIG\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"SERVICE_HREF\" TEXT" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "\"VOICE_ASSISTANT_SERVICE\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"TYPE\" TEXT," +
                "\"CONFIGURATION_HREF\" TEXT," +
                "\"DATA_SUMMARY\" TEXT" +
                ");");
        // RESOURCE_HREF is UNIQUE, so at most one alias can point at a given non-null resource
        // href, and inserting a second one fails.
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "\"ALIAS\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"NAME\" TEXT," +
                "\"RESOURCE_HREF\" TEXT UNIQUE " +
                ");");
        return getMigratedVersion();
    }
}
