/*
 * Moves the database from version 23 to 24 by rebuilding the three group tables empty and
 * rebuilding SYSTEM_ACTION with two new columns while keeping its rows.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV23ToV24 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 23;
    }

    @Override
    public int getMigratedVersion() {
        return 24;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database database, int currentVersion) {
        // drop group tables before recreating them
        database.execSQL("DROP TABLE IF EXISTS DETECTION_GROUP;");
        database.execSQL("DROP TABLE IF EXISTS CAMERA_GROUP;");
        database.execSQL("DROP TABLE IF EXISTS RESOURCE_GROUP;");

        // DETECTION_GROUP table
        database.execSQL("CREATE TABLE IF NOT EXISTS DETECTION_GROUP (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "FOLLOWS TEXT," +
            "NEST_SERVICE_HREF TEXT," +
            "CAMERA_GROUP_HREF TEXT);");

        // CAMERA_GROUP table
        database.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_GROUP (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "ASSIGNMENT_STRATEGY TEXT," +
            "DETECTION_GROUP_HREF TEXT);");

        // RESOURCE_GROUP table
        database.execSQL("CREATE TABLE IF NOT EXISTS RESOURCE_GROUP (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE );");

        // SYSTEM_ACTION table (rebuilt with HREF as primary key and new columns, existing rows copied)
        database.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_ACTION_TMP (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "NAME TEXT," +
            "SCENE_HREF TEXT," +
            "ACTIVATE_IF_SUNSET INTEGER," +
            "SYSTEM_AWAY_HREF TEXT," +
            "ACTIVATE_IF_AWAY INTEGER," +
            "RESOURCE_GROUP_HREF TEXT);");
        // SELECT * relies on SYSTEM_ACTION holding exactly the five columns from the version 20 to
        // 21 step, in the order HREF, NAME, SCENE_HREF, ACTIVATE_IF_SUNSET, SYSTEM_AWAY_HREF. A
        // row with a NULL HREF now fails the NOT NULL key, and ACTIVATE_IF_AWAY and
        // RESOURCE_GROUP_HREF start as NULL.
        database.execSQL("INSERT INTO SYSTEM_ACTION_TMP (HREF, NAME, SCENE_HREF, ACTIVATE_IF_SUNSET, SYSTEM_AWAY_HREF)" +
            "SELECT * FROM SYSTEM_ACTION;");
        // The old table must be dropped before the rename, since otherwise both would share the
        // name SYSTEM_ACTION.
        database.execSQL("DROP TABLE IF EXISTS SYSTEM_ACTION;");
        database.execSQL("ALTER TABLE SYSTEM_ACTION_TMP RENAME TO SYSTEM_ACTION;");

        return getTargetVersion();
    }
}
