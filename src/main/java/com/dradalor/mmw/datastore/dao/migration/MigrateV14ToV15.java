/*
 * Moves the database from version 14 to 15 by creating the LUT_GEOFENCE table, which stores a
 * location, a range and arrive and leave preferences.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV14ToV15 implements IDbMigrator {

	@Override
	public int getTargetVersion() {
		return 14;
	}

	@Override
	public int getMigratedVersion() {
		return 15;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// Add LUT_GEOFENCE table
		db.execSQL("CREATE TABLE IF NOT EXISTS 'LUT_GEOFENCE' ("
				+ "'ID' TEXT PRIMARY KEY NOT NULL UNIQUE ,"
				+ "'LATITUDE' REAL,"
				+ "'LONGITUDE' REAL,"
				+ "'RANGE' REAL,"
				+ "'ARRIVE_SUNSET_PREFERENCE' INTEGER,"
				+ "'ARRIVE_SCENE_PREFERENCE' INTEGER,"
				+ "'ARRIVE_SCENE_HREF' TEXT,"
				+ "'LEAVE_NOTIFY_PREFERENCE' INTEGER,"
				+ "'LEAVE_SCENE_PREFERENCE' INTEGER,"
				+ "'LEAVE_SCENE_HREF' TEXT);");

		return getTargetVersion();
	}
}
