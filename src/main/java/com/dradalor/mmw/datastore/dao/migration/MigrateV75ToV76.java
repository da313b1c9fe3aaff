/*
 * Moves the schema from 75 to 76 by adding a FAVORITE table and favorite-id columns on ZONE,
 * BUTTON, CONTROL_STATION and VIRTUAL_BUTTON, then BUTTON.ICON and USER_PREFERENCE.SHOW_FAVORITES.
 * applyMigration creates FAVORITE before it calls convertVirtualButtonFavorites, because the
 * helper inserts into that table. For each virtual button, the helper adds one favorite seeded
 * from SORT_ORDER. When SHOW_IN_WIDGET is non-zero, it also adds a second favorite seeded from
 * WIDGET_SORT_ORDER. It stores the new ids on the old rows, then rebuilds VIRTUAL_BUTTON with the
 * ids but without the widget columns.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.database.Cursor;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV75ToV76 implements IDbMigrator {
    private static void convertVirtualButtonFavorites(final Database database) {
        // The two id columns go onto the old table first, so the UPDATE statements in the loop
        // have somewhere to store ids before the copy.
        database.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN APP_SCENE_FAVORITE_ID INTEGER;");
        database.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN WIDGET_SCENE_FAVORITE_ID INTEGER;");

        // After the rename, the old rows are still readable from TMP_VIRTUAL_BUTTON, including
        // SHOW_IN_WIDGET and WIDGET_SORT_ORDER, while the new VIRTUAL_BUTTON is built.
        database.execSQL("ALTER TABLE VIRTUAL_BUTTON RENAME TO TMP_VIRTUAL_BUTTON;");
        database.execSQL("CREATE TABLE IF NOT EXISTS" +
                "\"VIRTUAL_BUTTON\" (" +
                "\"IS_PROGRAMMED\" INTEGER," +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"E_TAG\" TEXT," +
                "\"NAME\" TEXT," +
                "\"ICON\" TEXT," +
                "\"BUTTON_NUMBER\" INTEGER," +
                "\"SHOW_ON_HOME_SCREEN\" INTEGER," +
                "\"SORT_ORDER\" INTEGER," +
                "\"NOTIFICATION_SORT_ORDER\" INTEGER," +
                "\"WATCH_SORT_ORDER\" INTEGER," +
                "\"SHOW_IN_NOTIFICATION\" INTEGER," +
                "\"SHOW_IN_WATCH\" INTEGER," +
                "\"IS_ACTIVE\" INTEGER," +
                "\"PARENT_PROJECT_HREF\" TEXT," +
                "\"PARENT_AREA_HREF\" TEXT," +
                "\"PROGRAMMING_MODEL_HREF\" TEXT," +
                "\"CATEGORY_TYPE\" TEXT," +
                "\"CATEGORY_SUB_TYPE\" TEXT," +
                "\"APP_SCENE_FAVORITE_ID\" INTEGER," +
                "\"WIDGET_SCENE_FAVORITE_ID\" INTEGER" +
                ");");


        try (final Cursor c = database.rawQuery("SELECT * FROM TMP_VIRTUAL_BUTTON;", null)) {
            // An empty table skips the loop and goes straight to the copy and drop below.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    String buttonHref = c.getString(c.getColumnIndex("HREF"));
                    // Only buttons with a non-zero SHOW_IN_WIDGET get a widget favorite; all
                    // others keep NULL in WIDGET_SCENE_FAVORITE_ID.
                    if (c.getInt(c.getColumnIndex("SHOW_IN_WIDGET")) != 0) {
                        database.execSQL("INSERT INTO FAVORITE (SORT_ORDER) VALUES('" + c.getInt(c.getColumnIndex("WIDGET_SORT_ORDER")) + "');");

                        // The highest _id is taken to be the row just inserted; for example, if
                        // FAVORITE held ids 1 to 4, the insert gets 5 and this query returns 5.
                        try (final Cursor f = database.rawQuery("SELECT * FROM FAVORITE ORDER BY _ID DESC LIMIT 1;", null)) {
                            if (f.moveToFirst()) {
                                database.execSQL("UPDATE TMP_VIRTUAL_BUTTON SET WIDGET_SCENE_FAVORITE_ID=\"" + f.getLong(f.getColumnIndex("_id")) + "\" WHERE HREF=?", new Object[]{buttonHref});
                            }
                        }
                    }
                    // Every button gets an app favorite whether or not it is shown in the widget,
                    // so n buttons add between n and 2n FAVORITE rows.
                    database.execSQL("INSERT INTO FAVORITE (SORT_ORDER) VALUES('" + c.getInt(c.getColumnIndex("SORT_ORDER")) + "');");

                    try (final Cursor f = database.rawQuery("SELECT * FROM FAVORITE ORDER BY _ID DESC LIMIT 1;", null)) {
                        if (f.moveToFirst()) {
                            database.execSQL("UPDATE TMP_VIRTUAL_BUTTON SET APP_SCENE_FAVORITE_ID=\"" + f.getLong(f.getColumnIndex("_id")) + "\" WHERE HREF=?", new Object[]{buttonHref});
                        }
                    }

                } while (c.moveToNext());
            }
            // The twenty selected values map by position onto the twenty new columns, so
            // SHOW_IN_WIDGET and WIDGET_SORT_ORDER stay behind in the temporary table and are lost
            // when it is dropped.
            database.execSQL("INSERT INTO VIRTUAL_BUTTON " +
                    "SELECT \"IS_PROGRAMMED\",\"HREF\",\"E_TAG\",\"NAME\",\"ICON\",\"BUTTON_NUMBER\",\"SHOW_ON_HOME_SCREEN\" INTEGER," +
                    "\"SORT_ORDER\" INTEGER,\"NOTIFICATION_SORT_ORDER\",\"WATCH_SORT_ORDER\",\"SHOW_IN_NOTIFICATION\",\"SHOW_IN_WATCH\"," +
                    "\"IS_ACTIVE\",\"PARENT_PROJECT_HREF\",\"PARENT_AREA_HREF\",\"PROGRAMMING_MODEL_HREF\",\"CATEGORY_TYPE\",\"CATEGORY_SUB_TYPE\"," +
                    "\"APP_SCENE_FAVORITE_ID\",\"WIDGET_SCENE_FAVORITE_ID\" FROM TMP_VIRTUAL_BUTTON;");
            // The copy and drop run inside the cursor's try block, after the loop has finished
            // reading the old table.
            database.execSQL("DROP TABLE TMP_VIRTUAL_BUTTON");
        }
    }

    /**
     * The version argument is not read, and the statements run in this order on every call.
     */
    @Override
    public int applyMigration(Database database, int version) {
        // AUTOINCREMENT keeps new ids above every earlier one, which the helper's highest-id
        // lookup depends on.
        database.execSQL("CREATE TABLE IF NOT EXISTS \"FAVORITE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SORT_ORDER\" INTEGER);");

        // The columns added to ZONE, BUTTON and CONTROL_STATION start as NULL; only VIRTUAL_BUTTON
        // rows get favorite ids filled in by this step.
        database.execSQL("ALTER TABLE ZONE ADD COLUMN DEVICE_FAVORITE_ID INTEGER;");

        database.execSQL("ALTER TABLE BUTTON ADD COLUMN APP_SCENE_FAVORITE_ID INTEGER;");
        database.execSQL("ALTER TABLE BUTTON ADD COLUMN WIDGET_SCENE_FAVORITE_ID INTEGER;");

        database.execSQL("ALTER TABLE CONTROL_STATION ADD COLUMN DEVICE_FAVORITE_ID INTEGER;");

        // convert VIRTUAL_BUTTON favorites
        convertVirtualButtonFavorites(database);

        // adding icon column
        database.execSQL("ALTER TABLE BUTTON ADD COLUMN 'ICON' TEXT;");

        database.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN 'SHOW_FAVORITES' INTEGER;");

        return getMigratedVersion();
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 75;
    }

    @Override
    public int getMigratedVersion() {
        return 76;
    }
}
