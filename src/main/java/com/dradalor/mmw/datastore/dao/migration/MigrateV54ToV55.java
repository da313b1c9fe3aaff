/*
 * Moves the SQLite schema from version 54 to 55 by creating seven tables and then adding three
 * columns to the existing LUT_GEOFENCE table. getTargetVersion() gives the starting version 54,
 * and getMigratedVersion() gives the resulting 55, which applyMigration also returns when it
 * finishes. getPreviousMigration() returns null, so this step names no step before it. The table
 * creations must run first. The column additions come after them.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

/***
 * Database migration version 54 to version 55
 */
public class MigrateV54ToV55 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 54;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 55;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // With IF NOT EXISTS, a table that is already present is left untouched and raises no
        // error. Such a table keeps whatever columns it had, not the column list written here.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"MQTT_CREDENTIAL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"E_TAG\" TEXT,\"PRIORITY\" INTEGER,\"BROKER_IDENTIFIER\" TEXT UNIQUE ,\"BROKER_TYPE\" INTEGER,\"USERNAME\" BLOB,\"CLIENT_IDENTIFIER\" BLOB,\"PASSWORD\" BLOB,\"CLIENT_TOPIC_ID\" INTEGER,\"PRIVATE_KEY\" BLOB,\"CLIENT_CERTIFICATE_ID\" INTEGER,\"ROOT_CERTIFICATE_ID\" INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CERTIFICATE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"PEM\" BLOB);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"BROKER_URL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"URL_SCHEME\" INTEGER,\"HOST_NAME\" BLOB,\"PORT\" INTEGER,\"APPLICATION_LAYER_PROTOCOL\" TEXT,\"MQTT_CREDENTIAL_ID\" INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CLIENT_TOPIC\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"REQUEST_TOPIC\" BLOB,\"RESPONSE_TOPIC\" BLOB);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"TLS_CREDENTIAL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"APP_SYSTEM_KEY\" BLOB,\"APP_CERT_ID\" INTEGER,\"BRIDGE_CERT_ID\" INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SYSTEM_METADATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"MAC_ADDRESS\" TEXT UNIQUE ,\"NAME\" TEXT,\"DEVICE_TYPE\" TEXT,\"IS_DEFAULT\" INTEGER,\"HAS_HOME_OWNER_INVITE_SENT\" INTEGER,\"SHOULD_TRY_ASSOCIATION\" INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"USER_PREFERENCE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"IS_SCENE_NOTIFICATION_ENABLED\" INTEGER NOT NULL ,\"BRIDGE_UPDATE_ALERT_TIME_STAMP\" INTEGER NOT NULL ,\"SHOULD_SHOW_ROOMS\" INTEGER NOT NULL ,\"HOME_STATUS_ORIENTATION\" INTEGER,\"IS_HOME_STATUS_COLLAPSED\" INTEGER NOT NULL ,\"HOME_PHOTO_NAME\" TEXT,\"THEME\" INTEGER,\"THEME_ACCENT_COLOR\" INTEGER);");

        // SQLite has no IF NOT EXISTS form for ADD COLUMN, so running these three statements a
        // second time fails on the duplicate column. A NOT NULL column needs the DEFAULT 0, which
        // also gives every existing geofence row a value of 0.
        db.execSQL("ALTER TABLE LUT_GEOFENCE ADD COLUMN 'IS_REGISTERED' INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE LUT_GEOFENCE ADD COLUMN 'SHOULD_IGNORE_FIRST_EVENT' INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE LUT_GEOFENCE ADD COLUMN 'TIME_TO_START_HANDLING_EVENTS' INTEGER NOT NULL DEFAULT 0;");
        return getMigratedVersion();
    }
}
