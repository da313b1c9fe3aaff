/*
 * Moves the database from version 12 to 13 by replacing the thermostat table with a fixed schema
 * and adding the supported away mode table. Existing thermostat rows are dropped, not copied.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.SupportedAwayModeDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV12ToV13 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 12;
	}

	@Override
	public int getMigratedVersion() {
		return 13;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// drop THERMOSTAT if exists, and recreate
		db.execSQL("DROP TABLE IF EXISTS THERMOSTAT");
		// THERMOSTAT_ID is the text primary key and every other column allows NULL, so a
		// thermostat row needs only its id.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'THERMOSTAT' ("
			+ "NAME TEXT,"
			+ "THERMOSTAT_ID TEXT PRIMARY KEY NOT NULL UNIQUE ,"
			+ "CURRENT_TEMPERATURE REAL,"
			+ "HEAT_SET_POINT REAL,"
			+ "MIN_HEAT_SET_POINT REAL,"
			+ "MAX_HEAT_SET_POINT REAL,"
			+ "COOL_SET_POINT REAL,"
			+ "MIN_COOL_SET_POINT REAL,"
			+ "MAX_COOL_SET_POINT REAL,"
			+ "OPERATING_MODE TEXT,"
			+ "FAN_MODE TEXT,"
			+ "AWAY_MODE TEXT,"
			+ "TEMP_UNIT TEXT,"
			+ "SCHEDULE_STATUS TEXT,"
			+ "ERROR_STATUS TEXT,"
			+ "HEAT_COOL_DELTA REAL);");

		// The true flag creates the table only if it is absent, so an older copy keeps its rows
		// and columns.
		SupportedAwayModeDao.createTable(db, true);

		return getTargetVersion();
	}
}
