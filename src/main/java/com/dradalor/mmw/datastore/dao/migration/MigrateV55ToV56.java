/*
 * Moves thermostat rows out of the THERMOSTAT table into a rebuilt CLOUD_THERMOSTAT_ENTITY table,
 * taking the schema from 55 to 56. Each thermostat is linked to one row per service type in the
 * new CLOUD_THERMOSTAT_CREDENTIAL_ENTITY table. The old table is first renamed to a temporary name
 * and given the link column. That column is then filled row by row from each row's SERVICE_NAME
 * text, and the rows are copied into the new table. The temporary table is dropped last. The order
 * of these steps matters: the copy needs the link column already filled, and the drop must follow
 * the copy.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.database.Cursor;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;
import com.dradalor.thermostat.NetThermostatManager;

import java.util.HashMap;

import org.greenrobot.greendao.database.Database;

/***
 * Database migration version 55 to version 56
 */
public class MigrateV55ToV56 implements IDbMigrator {

    /**
     * Tag for the error log lines written when a thermostat's service type cannot be mapped.
     */
    private static final String LOGGER_TAG = MigrateV55ToV56.class.getSimpleName();

    @Override
    public int getTargetVersion() {
        return 55;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 56;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Create table for credential
        db.execSQL("CREATE TABLE IF NOT EXISTS 'CLOUD_THERMOSTAT_CREDENTIAL_ENTITY' (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,\"SERVICE_TYPE\" INTEGER UNIQUE ,\"AUTH_TOKEN\" TEXT,\"TOKEN_EXPIRE_DATE\" INTEGER);");

        // Alter existing table to add credential key
        db.execSQL("ALTER TABLE THERMOSTAT RENAME TO TMP_CLOUD_THERMOSTAT_ENTITY;");
        // The added column starts as NULL on every row. It lets the per-row UPDATE below store the
        // credential id before the bulk copy runs.
        db.execSQL("ALTER TABLE TMP_CLOUD_THERMOSTAT_ENTITY ADD CLOUD_THERMOSTAT_CREDENTIAL_ID INTEGER;");

        // Create the new table
        db.execSQL("CREATE TABLE 'CLOUD_THERMOSTAT_ENTITY' (\"NAME\" TEXT,\"THERMOSTAT_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"CURRENT_TEMPERATURE\" REAL,\"HEAT_SET_POINT\" REAL,\"MIN_HEAT_SET_POINT\" REAL,\"MAX_HEAT_SET_POINT\" REAL,\"COOL_SET_POINT\" REAL,\"MIN_COOL_SET_POINT\" REAL,\"MAX_COOL_SET_POINT\" REAL,\"OPERATING_MODE\" TEXT,\"FAN_MODE\" TEXT,\"AWAY_MODE\" TEXT,\"TEMP_UNIT\" TEXT,\"SCHEDULE_STATUS\" TEXT,\"ERROR_STATUS\" TEXT,\"HEAT_COOL_DELTA\" REAL,\"SORT_ORDER\" INTEGER,\"WATCH_SORT_ORDER\" INTEGER,\"SHOW_IN_WATCH\" INTEGER,\"SHOW_ON_HOME_SCREEN\" INTEGER,\"STRUCTURE_ID\" TEXT,\"ECO_HEAT_SET_POINT\" REAL,\"ECO_COOL_SET_POINT\" REAL,\"CLOUD_THERMOSTAT_CREDENTIAL_ID\" INTEGER);");

        // Assign a credential id per service type to the thermostats in the temporary table
        HashMap<NetThermostatManager.NetThermostatServiceType, Long> credentialIdCache = new HashMap<>();
        // The try-with-resources block closes the cursor even if one of the statements inside the
        // loop throws.
        try (Cursor c = db.rawQuery("SELECT * FROM TMP_CLOUD_THERMOSTAT_ENTITY;", null)) {
            while (c.moveToNext()) {

                // safeValueOf turns the stored text into an enum value. A null result logs an
                // error and skips the row, so that row keeps a NULL credential id. It is still
                // copied into the new table below, just without a credential.
                String serviceTypeText = c.getString(c.getColumnIndex("SERVICE_NAME"));
                NetThermostatManager.NetThermostatServiceType serviceType = NetThermostatManager.NetThermostatServiceType.safeValueOf(serviceTypeText);
                if (serviceType == null) {
                    LutLog.e(LOGGER_TAG, String.format("Failed to migrate thermostat because of unknown service type: %s", serviceTypeText));
                    continue;
                }

                // The cache keeps one credential row per service type: the first thermostat of a
                // type inserts that row, and later thermostats of the same type reuse its id.
                // Example: three thermostats of one type and one of another produce two credential
                // rows.
                Long credentialId = credentialIdCache.get(serviceType);
                if (credentialId == null) {
                    int serviceTypeValue;
                    // Each of the five handled constants maps to an integer from 0 to 4, which is
                    // stored in SERVICE_TYPE. Any other constant is logged, and the continue skips
                    // to the next cursor row, because continue inside a switch applies to the
                    // enclosing while loop.
                    switch (serviceType) {
                        case Honeywell:
                            serviceTypeValue = 0;
                            break;
                        case Nest:
                            serviceTypeValue = 1;
                            break;
                        case Carrier:
                            serviceTypeValue = 2;
                            break;
                        case Ecobee:
                            serviceTypeValue = 3;
                            break;
                        case HoneywellLyric:
                            serviceTypeValue = 4;
                            break;
                        default:
                            LutLog.e(LOGGER_TAG, String.format("Failed to migrate thermostat because of unknown service type enum: %s", serviceType));
                            continue;
                    }

                    // A new credential starts with an empty token and an expiry of 0. SERVICE_TYPE
                    // is UNIQUE, and within this run the cache keeps the same type from being
                    // inserted twice.
                    db.execSQL(
                            "INSERT INTO CLOUD_THERMOSTAT_CREDENTIAL_ENTITY (SERVICE_TYPE, AUTH_TOKEN, TOKEN_EXPIRE_DATE) VALUES (?, '', 0)",
                            new Object[]{serviceTypeValue});
                    // last_insert_rowid() returns the _id that SQLite just assigned on this
                    // connection, which is the primary key of the credential row inserted above.
                    try (Cursor q = db.rawQuery("SELECT last_insert_rowid();", null)) {
                        q.moveToFirst();
                        credentialId = q.getLong(0);
                        credentialIdCache.put(serviceType, credentialId);
                    }
                }

                // Rows are matched on THERMOSTAT_ID, which is the primary key of the new table, so
                // each thermostat gets the credential id of its own service type.
                db.execSQL(
                        "UPDATE TMP_CLOUD_THERMOSTAT_ENTITY SET CLOUD_THERMOSTAT_CREDENTIAL_ID = ? WHERE THERMOSTAT_ID = ?",
                        new Object[]{credentialId, c.getString(c.getColumnIndex("THERMOSTAT_ID"))});
            }
        }

        // Copy the data into the new table and drop the temporary table
        db.execSQL("INSERT INTO CLOUD_THERMOSTAT_ENTITY SELECT \"NAME\",\"THERMOSTAT_ID\",\"CURRENT_TEMPERATURE\",\"HEAT_SET_POINT\",\"MIN_HEAT_SET_POINT\",\"MAX_HEAT_SET_POINT\",\"COOL_SET_POINT\",\"MIN_COOL_SET_POINT\",\"MAX_COOL_SET_POINT\",\"OPERATING_MODE\",\"FAN_MODE\",\"AWAY_MODE\",\"TEMP_UNIT\",\"SCHEDULE_STATUS\",\"ERROR_STATUS\",\"HEAT_COOL_DELTA\",\"SORT_ORDER\",\"WATCH_SORT_ORDER\",\"SHOW_IN_WATCH\",\"SHOW_ON_HOME_SCREEN\",\"STRUCTURE_ID\",\"ECO_HEAT_SET_POINT\",\"ECO_COOL_SET_POINT\",\"CLOUD_THERMOSTAT_CREDENTIAL_ID\" FROM TMP_CLOUD_THERMOSTAT_ENTITY;");
        // The drop comes only after the INSERT ... SELECT has copied the rows. That copy lists its
        // columns in the new table's order. Dropping the temporary table earlier would lose the
        // thermostat data.
        db.execSQL("DROP TABLE TMP_CLOUD_THERMOSTAT_ENTITY");

        return getMigratedVersion();
    }
}
