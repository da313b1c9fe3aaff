/*
 * Upgrades the schema from 73 to 74 through one fixed sequence of execSQL calls on a greenDAO
 * Database. It first creates the PEGASUS_PROPERTIES, PEGASUS_CREDENTIAL, JOINER_PARAMETERS,
 * UPDATE_RECORD and JOIN_ZONE_WITH_DEVICE tables. It then copies every DEVICE row with a non-null
 * ZONE_HREF into the JOIN_ZONE_WITH_DEVICE link table. That copy has to run before DEVICE is
 * rebuilt without ZONE_HREF, or those zone/device pairings are lost. ZONE and DEVICE are each
 * rebuilt by renaming, creating, copying and dropping, and LINK_NODE gains a PEGASUS_PROPERTIES_ID
 * column.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.database.Cursor;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

class MigrateV73ToV74 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 73;
    }

    @Override
    public int getMigratedVersion() {
        return 74;
    }

    /**
     * The version argument is not read and every statement runs on each call, so this step expects
     * to run once against a version-73 schema.
     */
    @Override
    public int applyMigration(Database database, int version) {
        // IF NOT EXISTS lets this statement pass when the table is already there; the
        // JOIN_ZONE_WITH_DEVICE statements below have no such guard.
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "\"PEGASUS_PROPERTIES\" " +
                "(" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LINK_NODE_HREF\" TEXT," +
                "\"CREDENTIAL_ID\" INTEGER," +
                "\"UPDATE_RECORD_ID\" INTEGER," +
                "\"IP_V6_ADDRESS\" TEXT" +
                ");");
        // The unique index stops two rows from sharing the same non-null LINK_NODE_HREF, and an
        // insert of a repeated href fails.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS IDX_PEGASUS_PROPERTIES_LINK_NODE_HREF " +
                "ON \"PEGASUS_PROPERTIES\" (" +
                "\"LINK_NODE_HREF\" ASC" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS \"PEGASUS_CREDENTIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CREDENTIAL_TYPE\" TEXT," +
                "\"JOINER_PARAMETERS_ID\" INTEGER" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS \"JOINER_PARAMETERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"JOINER_ID\" BLOB," +
                "\"SECRET\" TEXT" +
                ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS \"UPDATE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UPDATER_GUID\" TEXT," +
                "\"UPDATE_TIMESTAMP\" INTEGER" +
                ");");

        // This table is created without IF NOT EXISTS, so execSQL throws and the migration stops
        // if it is already present.
        database.execSQL("CREATE TABLE \"JOIN_ZONE_WITH_DEVICE\" " +
                "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ZONE_HREF\" TEXT NOT NULL ," +
                "\"DEVICE_HREF\" TEXT NOT NULL );");
        // The composite unique index lets one zone hold many devices and one device belong to many
        // zones, but it rejects a repeated zone/device pair.
        database.execSQL("CREATE UNIQUE INDEX IDX_JOIN_ZONE_WITH_DEVICE_ZONE_HREF_DEVICE_HREF " +
                "ON \"JOIN_ZONE_WITH_DEVICE\" (\"ZONE_HREF\" ASC,\"DEVICE_HREF\" ASC);");

        // migrate from DEVICE to JOIN_ZONE_WITH_DEVICE.
        try (final Cursor c = database.rawQuery("SELECT ZONE_HREF, HREF FROM DEVICE WHERE ZONE_HREF NOT NULL;", null)) {
            // The getCount check guards the do/while, which would otherwise read from an empty
            // cursor; moveToFirst puts the cursor on row one, so the body runs once per row until
            // moveToNext returns false.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    final String zoneHref = c.getString(c.getColumnIndex("ZONE_HREF"));
                    final String deviceHref = c.getString(c.getColumnIndex("HREF"));
                    // Bound arguments carry both hrefs, so quotes inside them need no escaping;
                    // the query's NOT NULL filter is what keeps the ZONE_HREF NOT NULL constraint
                    // satisfied.
                    database.execSQL("INSERT INTO JOIN_ZONE_WITH_DEVICE (DEVICE_HREF, ZONE_HREF) VALUES(?, ?);", new Object[]{deviceHref, zoneHref});
                } while (c.moveToNext());
            }
        }

        // REMOVE ZONE_HREF FROM DEVICE.
        database.execSQL("ALTER TABLE ZONE RENAME TO TMP_ZONE");
        // The new ZONE definition has fifteen columns, and any column of the old table not named
        // in the INSERT below is not carried over.
        database.execSQL("CREATE TABLE \"ZONE\" (\"CONTROL_TYPE\" TEXT,\"E_TAG\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"LOCKED_PRESET\" TEXT,\"OCCUPIED_LEVEL\" INTEGER,\"SORT_ORDER\" INTEGER,\"UNOCCUPIED_LEVEL\" INTEGER,\"PROJECT_HREF\" TEXT,\"ZONE_CATEGORY_TYPE\" TEXT,\"TUNING_SETTING_HREF\" TEXT,\"PHASE_SETTING_HREF\" TEXT,\"FACADE_HREF\" TEXT,\"AVAILABILITY\" TEXT,\"AREA_HREF\" TEXT);");
        // An INSERT without a column list matches by position, so this SELECT must list columns in
        // exactly the CREATE order, and each one must exist in TMP_ZONE or the statement fails.
        database.execSQL("INSERT INTO ZONE " +
                "SELECT \"CONTROL_TYPE\",\"E_TAG\",\"HREF\",\"NAME\",\"LOCKED_PRESET\",\"OCCUPIED_LEVEL\",\"SORT_ORDER\"," +
                "\"UNOCCUPIED_LEVEL\",\"PROJECT_HREF\",\"ZONE_CATEGORY_TYPE\",\"TUNING_SETTING_HREF\",\"PHASE_SETTING_HREF\"," +
                "\"FACADE_HREF\",\"AVAILABILITY\",\"AREA_HREF\" FROM TMP_ZONE;");
        // The renamed table is dropped only after the insert, so the rows are kept until they have
        // been copied.
        database.execSQL("DROP TABLE TMP_ZONE");

        database.execSQL("ALTER TABLE DEVICE RENAME TO TMP_DEVICE");
        // The rebuilt DEVICE has no ZONE_HREF column; from here on those values exist only in
        // JOIN_ZONE_WITH_DEVICE.
        database.execSQL("CREATE TABLE \"DEVICE\" (\"FIRMWARE_REV\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"E_TAG\" TEXT,\"NAME\" TEXT,\"SERIAL_NUMBER\" INTEGER,\"DEVICE_CLASS\" INTEGER,\"TYPE\" TEXT,\"MODEL_NUMBER\" TEXT,\"SHOW_ON_HOME_SCREEN\" INTEGER,\"ON_BUTTON_LEVEL\" INTEGER,\"ICON\" TEXT,\"IMAGE_SELECTED\" BLOB,\"IMAGE_UN_SELECTED\" BLOB,\"SORT_ORDER\" INTEGER,\"WATCH_SORT_ORDER\" INTEGER,\"SHOW_IN_WATCH\" INTEGER,\"IS_REPEATER\" INTEGER,\"PROJECT_HREF\" TEXT,\"AREA_HREF\" TEXT,\"CONTROL_STATION_HREF\" TEXT,\"ENGRAVING_KIT\" TEXT);");
        // As with ZONE, the twenty-one selected columns map by position onto the twenty-one
        // created columns.
        database.execSQL("INSERT INTO DEVICE " +
                "SELECT \"FIRMWARE_REV\",\"HREF\",\"E_TAG\",\"NAME\",\"SERIAL_NUMBER\",\"DEVICE_CLASS\",\"TYPE\",\"MODEL_NUMBER\",\"SHOW_ON_HOME_SCREEN\"," +
                "\"ON_BUTTON_LEVEL\",\"ICON\",\"IMAGE_SELECTED\",\"IMAGE_UN_SELECTED\",\"SORT_ORDER\"," +
                "\"WATCH_SORT_ORDER\",\"SHOW_IN_WATCH\",\"IS_REPEATER\",\"PROJECT_HREF\",\"AREA_HREF\",\"CONTROL_STATION_HREF\",\"ENGRAVING_KIT\" FROM TMP_DEVICE");
        database.execSQL("DROP TABLE TMP_DEVICE");


        // ADD COLUMN leaves every existing LINK_NODE row with NULL in PEGASUS_PROPERTIES_ID.
        database.execSQL("ALTER TABLE LINK_NODE ADD COLUMN PEGASUS_PROPERTIES_ID INTEGER");
        return getMigratedVersion();
    }
}
