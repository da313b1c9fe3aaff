/*
 * Rebuilds VIRTUAL_BUTTON so that PROJECT_HREF becomes PARENT_PROJECT_HREF and a PARENT_AREA_HREF
 * column is added, moving the schema from version 32 to 33. A temporary table with the new layout
 * is created and filled from the old table, then swapped in by dropping the original and renaming
 * the copy.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV32ToV33 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 32;
    }

    @Override
    public int getMigratedVersion() {
        return 33;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // The copy needs its own name because the old table must still exist while the INSERT ...
        // SELECT reads from it.
        db.execSQL("CREATE TABLE IF NOT EXISTS VIRTUAL_BUTTON_TMP (\"IS_PROGRAMMED\" INTEGER,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"E_TAG\" TEXT,\"NAME\" TEXT,\"ICON\" TEXT,\"BUTTON_NUMBER\" INTEGER,\"SHOW_ON_HOME_SCREEN\" INTEGER,\"WIDGET_SORT_ORDER\" INTEGER,\"SORT_ORDER\" INTEGER,\"NOTIFICATION_SORT_ORDER\" INTEGER,\"WATCH_SORT_ORDER\" INTEGER,\"SHOW_IN_WIDGET\" INTEGER,\"SHOW_IN_NOTIFICATION\" INTEGER,\"SHOW_IN_WATCH\" INTEGER,\"IS_ACTIVE\" INTEGER,\"PARENT_PROJECT_HREF\" TEXT,\"PARENT_AREA_HREF\" TEXT,\"PROGRAMMING_MODEL_HREF\" TEXT);");
        // Columns pair up by position, so PROJECT_HREF in the SELECT fills PARENT_PROJECT_HREF.
        // PARENT_AREA_HREF is left out of the list, so every copied row has it NULL.
        db.execSQL("INSERT INTO VIRTUAL_BUTTON_TMP (IS_PROGRAMMED,HREF,E_TAG,NAME,ICON,BUTTON_NUMBER,SHOW_ON_HOME_SCREEN,WIDGET_SORT_ORDER,SORT_ORDER,NOTIFICATION_SORT_ORDER,WATCH_SORT_ORDER,SHOW_IN_WIDGET,SHOW_IN_NOTIFICATION,SHOW_IN_WATCH,IS_ACTIVE,PARENT_PROJECT_HREF,PROGRAMMING_MODEL_HREF) SELECT IS_PROGRAMMED, HREF, E_TAG, NAME, ICON, BUTTON_NUMBER, SHOW_ON_HOME_SCREEN, WIDGET_SORT_ORDER, SORT_ORDER, NOTIFICATION_SORT_ORDER, WATCH_SORT_ORDER, SHOW_IN_WIDGET, SHOW_IN_NOTIFICATION, SHOW_IN_WATCH, IS_ACTIVE, PROJECT_HREF, PROGRAMMING_MODEL_HREF FROM VIRTUAL_BUTTON;");
        // This drop must come after the copy or the rows are lost, and it frees the name for the
        // rename that follows.
        db.execSQL("DROP TABLE IF EXISTS VIRTUAL_BUTTON;");
        db.execSQL("ALTER TABLE VIRTUAL_BUTTON_TMP RENAME TO VIRTUAL_BUTTON;");

        return getTargetVersion();
    }
}
