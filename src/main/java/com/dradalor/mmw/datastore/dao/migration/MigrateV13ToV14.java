/*
 * Moves the database from version 13 to 14 by adding watch, widget, notification and home screen
 * display and sort columns to the virtual button, device and thermostat tables. Existing rows hold
 * NULL in each added column.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.database.sqlite.SQLiteException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV13ToV14 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 13;
	}

	@Override
	public int getMigratedVersion() {
		return 14;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// VIRTUAL BUTTON table
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN SHOW_IN_WIDGET INTEGER;");
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN SHOW_IN_NOTIFICATION INTEGER;");
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN SHOW_IN_WATCH INTEGER;");
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN WATCH_SORT_ORDER INTEGER;");
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN WIDGET_SORT_ORDER INTEGER;");
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN NOTIFICATION_SORT_ORDER INTEGER;");

		// DEVICE table
		if (currentVersion > 4) {
			try {
				db.execSQL("ALTER TABLE DEVICE ADD COLUMN SHOW_IN_WATCH INTEGER;");
				db.execSQL("ALTER TABLE DEVICE ADD COLUMN WATCH_SORT_ORDER INTEGER;");
			} catch (SQLiteException e) {
				// columns may already exist
				LoggingManager.e(MigrateV13ToV14.class.getSimpleName(), "device table already up to date", e);
			}
		}

		// THERMOSTAT table
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN SHOW_IN_WATCH INTEGER;");
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN WATCH_SORT_ORDER INTEGER;");
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN SORT_ORDER INTEGER;");
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN SHOW_ON_HOME_SCREEN INTEGER;");

		return getTargetVersion();
	}
}
