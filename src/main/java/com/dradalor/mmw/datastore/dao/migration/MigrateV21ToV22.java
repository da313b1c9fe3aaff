/*
 * Moves the database from version 21 to 22 by creating tables for a speaker service, audio
 * assignments with per-speaker volume, audio favorites and speakers. It also adds link columns
 * between buttons and programming models and deletes NEST_SERVICE rows whose TYPE matches that
 * service.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV21ToV22 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 21;
    }

    @Override
    public int getMigratedVersion() {
        return 22;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    /**
     * The CREATE statements use IF NOT EXISTS, but the two ALTERs and the DELETE do not. Running
     * the step on a table that already has either column therefore throws.
     */
    @Override
    public int applyMigration(Database database, int currentVersion) {
        // SONOS_SERVICE table
        database.execSQL("CREATE TABLE IF NOT EXISTS SONOS_SERVICE (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "NAME TEXT," +
            "TYPE TEXT," +
            "FAVORITE_HOUSEHOLD TEXT);");

        // AUDIO_ASSIGNMENT table
        database.execSQL("CREATE TABLE IF NOT EXISTS AUDIO_ASSIGNMENT (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "ASSIGNMENT_TYPE TEXT," +
            "PRESET_HREF TEXT," +
            "AUDIO_FAVORITE_HREF TEXT);");

        // AUDIO_ASSIGNMENT_TO_SPEAKERS table
        database.execSQL("CREATE TABLE IF NOT EXISTS AUDIO_ASSIGNMENT_TO_SPEAKERS (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "AUDIO_ASSIGNMENT_HREF TEXT NOT NULL ," +
            "SPEAKER_HREF TEXT NOT NULL ," +
            "VOLUME INTEGER);");
        // Each assignment may list a speaker only once. The unique index rejects a repeated
        // assignment and speaker pair, while the AUTOINCREMENT _id serves as the row key.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS IDX_AUDIO_ASSIGNMENT_TO_SPEAKERS_AUDIO_ASSIGNMENT_HREF_SPEAKER_HREF " +
            "ON AUDIO_ASSIGNMENT_TO_SPEAKERS (AUDIO_ASSIGNMENT_HREF,SPEAKER_HREF);");

        // AUDIO_FAVORITE table
        database.execSQL("CREATE TABLE IF NOT EXISTS AUDIO_FAVORITE (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "NAME TEXT," +
            "SONOS_SERVICE_HREF TEXT);");

        // SPEAKER table
        database.execSQL("CREATE TABLE IF NOT EXISTS SPEAKER (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "NAME TEXT," +
            "SPEAKER_TYPE TEXT," +
            "SONOS_SERVICE_HREF TEXT);");

        // BUTTON table
        database.execSQL("ALTER TABLE BUTTON ADD COLUMN PROGRAMMING_MODEL_HREF TEXT;");

        // PROGRAMMING_MODEL table
        database.execSQL("ALTER TABLE PROGRAMMING_MODEL ADD COLUMN BUTTON_HREF TEXT;");

        // delete all Sonos services
        database.execSQL("DELETE FROM NEST_SERVICE WHERE TYPE = 'Sonos';");

        // The DELETE above compares TYPE with '=', so only an exact, case-matching value is
        // removed.
        return getTargetVersion();
    }
}
