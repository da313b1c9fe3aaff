/*
 * Moves the database from version 18 to 19 while keeping values that the new schema no longer
 * holds. applyMigration first copies the geofence scene settings, and at version 18 the emergency
 * scene, into a shared preference file and commits them. Only after that does it remove the old
 * columns and tables. The public getters and remove methods later read and clear the same keys in
 * the same file, so they return stored data only after the migration has run.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV18ToV19 implements IDbMigrator {
	/**
	 * Used only by applyMigration to open the preference file; the getters and remove methods take
	 * their own Context.
	 */
	private final Context mContext;

	/**
	 * These key names tie applyMigration to the getters; renaming one leaves the stored value
	 * unreachable.
	 */
	private static final String SHARED_PREF_KEY_NEST_UPGRADE_INFO = "nest_upgrade_info";			// boolean value
	private static final String SHARED_PREF_KEY_ARRIVE_SCENE_HREF = "arrive_scene_href"; 			// String value
	private static final String SHARED_PREF_KEY_ARRIVE_SCENE_IS_AFTER_SUNSET = "arrive_scene_is_after_sunset"; // boolean value
	private static final String SHARED_PREF_KEY_LEAVE_SCENE_HREF = "leave_scene_href"; 				// String value
	private static final String SHARED_PREF_KEY_EMERGENCY_SCENE_HREF = "emergency_scene_href"; 		// String value

	public MigrateV18ToV19(Context context) {
		mContext = context;
	}

	@Override
	public int getTargetVersion() {
		return 18;
	}

	@Override
	public int getMigratedVersion() {
		return 19;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		Cursor cursor;

		// write migration db info to shared preferences
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// store nest upgrade info
		editor.putBoolean(SHARED_PREF_KEY_NEST_UPGRADE_INFO, true);

		// store geo-fence system action info
		cursor = db.rawQuery("SELECT ARRIVE_SCENE_HREF, LEAVE_SCENE_HREF, ARRIVE_SUNSET_PREFERENCE FROM LUT_GEOFENCE", null );
		// Only the first LUT_GEOFENCE row is read. With no rows, no arrive or leave keys are
		// written, and the getters return null or false.
		if (cursor.moveToFirst()) {
			String arriveSceneHref = cursor.getString(cursor.getColumnIndex("ARRIVE_SCENE_HREF"));
			// Any nonzero stored value, for example 1 or 2, counts as true.
			boolean isActivateAfterSunset = cursor.getInt(cursor.getColumnIndex("ARRIVE_SUNSET_PREFERENCE")) != 0;
			editor.putString(SHARED_PREF_KEY_ARRIVE_SCENE_HREF, arriveSceneHref);
			editor.putBoolean(SHARED_PREF_KEY_ARRIVE_SCENE_IS_AFTER_SUNSET, isActivateAfterSunset);

			String leaveSceneHref = cursor.getString(cursor.getColumnIndex("LEAVE_SCENE_HREF"));
			editor.putString(SHARED_PREF_KEY_LEAVE_SCENE_HREF, leaveSceneHref);
		}
		cursor.close();

		// store emergency scene info
		if (currentVersion == 18) {
			cursor = db.rawQuery("SELECT EMERGENCY_SCENE_HREF FROM NEST_SERVICE", null);
			if (cursor.moveToFirst()) {
				String emergencySceneHref = cursor.getString(cursor.getColumnIndex("EMERGENCY_SCENE_HREF"));
				editor.putString(SHARED_PREF_KEY_EMERGENCY_SCENE_HREF, emergencySceneHref);
			}
			cursor.close();

			// drop deprecated table
			db.execSQL("DROP TABLE IF EXISTS NEST_SERVICE;");
		}

		// commit writes synchronously, before the columns that held these values are removed
		// below.
		editor.commit();

		// LUT_GEOFENCE table
		// recreate the table without the scene href and sunset columns
		db.execSQL("ALTER TABLE LUT_GEOFENCE RENAME TO TempLutGeofence;");
		db.execSQL("CREATE TABLE IF NOT EXISTS LUT_GEOFENCE (" +
						"ID TEXT PRIMARY KEY NOT NULL UNIQUE ," +
						"LATITUDE REAL," +
						"LONGITUDE REAL," +
						"RANGE REAL," +
						"LEAVE_NOTIFY_PREFERENCE INTEGER," +
						"ARRIVE_SCENE_PREFERENCE INTEGER," +
						"LEAVE_SCENE_PREFERENCE INTEGER);");
		db.execSQL("INSERT INTO LUT_GEOFENCE (ID, LATITUDE, LONGITUDE, LEAVE_NOTIFY_PREFERENCE, LEAVE_SCENE_PREFERENCE, ARRIVE_SCENE_PREFERENCE, RANGE) " +
				"SELECT ID, LATITUDE, LONGITUDE, LEAVE_NOTIFY_PREFERENCE, LEAVE_SCENE_PREFERENCE, ARRIVE_SCENE_PREFERENCE, RANGE FROM TempLutGeofence");
		// The copy is dropped last, so its data still exists if the INSERT throws.
		db.execSQL("DROP TABLE TempLutGeofence;");

		// create new tables
		db.execSQL("CREATE TABLE IF NOT EXISTS NEST_SERVICE (" +
						"HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
						"NAME TEXT," +
						"TYPE TEXT," +
						"STRUCTURE_ID TEXT," +
						"TOKEN TEXT," +
						"EMERGENCY_ACTION_FOLLOWS TEXT," +
						"ARRIVE_ACTION_FOLLOWS TEXT," +
						"LEAVE_ACTION_FOLLOWS TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_ACTION (" +
						"HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
						"NAME TEXT," +
						"SCENE_HREF TEXT," +
						"ACTIVATE_IF_SUNSET INTEGER);");

		return getTargetVersion();
	}

	// read the values stored during migration
	public boolean isArriveSceneAfterSunset(Context context) {
		// Returns false when the migration stored no value.
		return context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.getBoolean(SHARED_PREF_KEY_ARRIVE_SCENE_IS_AFTER_SUNSET, false);
	}
	public String getArriveScene(Context context) {
		// Returns null when nothing was stored or after removeArriveScene has run.
		return context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.getString(SHARED_PREF_KEY_ARRIVE_SCENE_HREF, null);
	}
	public String getLeaveScene(Context context) {
		return context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.getString(SHARED_PREF_KEY_LEAVE_SCENE_HREF, null);
	}
	public String getEmergencyScene(Context context) {
		return context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.getString(SHARED_PREF_KEY_EMERGENCY_SCENE_HREF, null);
	}

	// individually remove from shared preference
	public void removeArriveScene(Context context) {
		// Each remove method uses commit, so the key is gone before the method returns.
		context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.edit().remove(SHARED_PREF_KEY_ARRIVE_SCENE_HREF).commit();
	}
	public void removeLeaveScene(Context context) {
		context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.edit().remove(SHARED_PREF_KEY_LEAVE_SCENE_HREF).commit();
	}
	public void removeEmergencyScene(Context context) {
		context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
				.edit().remove(SHARED_PREF_KEY_EMERGENCY_SCENE_HREF).commit();
	}
}
