/*
 * Moves the database from version 20 to 21 by replacing the SYSTEM_AWAY and SYSTEM_ACTION tables
 * with new schemas. Rows in both tables are discarded, not copied.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV20ToV21 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 20;
    }

    @Override
    public int getMigratedVersion() {
        return 21;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database database, int currentVersion) {
        // SYSTEM_AWAY table
        database.execSQL("DROP TABLE IF EXISTS SYSTEM_AWAY;");
        // HREF is the key, and the display and sort order columns have the same names as those
        // added to VIRTUAL_BUTTON in the version 13 to 14 step.
        database.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_AWAY (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
			"ENABLED_STATE TEXT," +
            "NOTIFICATION_PREF INTEGER," +
            "SHOW_IN_WATCH INTEGER," +
            "SHOW_ON_HOME_SCREEN INTEGER," +
            "SHOW_IN_WIDGET INTEGER," +
            "SHOW_IN_NOTIFICATION INTEGER," +
            "SORT_ORDER INTEGER," +
            "WATCH_SORT_ORDER INTEGER," +
            "WIDGET_SORT_ORDER INTEGER," +
            "NOTIFICATION_SORT_ORDER INTEGER);");

        // SYSTEM_ACTION table
		database.execSQL("DROP TABLE IF EXISTS SYSTEM_ACTION;");
		// NAME is now the primary key, while HREF is only UNIQUE and may be NULL; SYSTEM_AWAY_HREF
		// is the new column.
		database.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_ACTION (" +
            "HREF TEXT UNIQUE ," +
            "NAME TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "SCENE_HREF TEXT," +
            "ACTIVATE_IF_SUNSET INTEGER," +
            "SYSTEM_AWAY_HREF TEXT);");

        return getTargetVersion();
    }
}
