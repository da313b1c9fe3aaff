/*
 * Moves the database from version 16 to 18 in one step by adding STRUCTURE_ID and SERVICE_NAME
 * text columns to the thermostat table, leaving them NULL in existing rows.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV16ToV18 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 16;
	}

	@Override
	public int getMigratedVersion() {
		return 18;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// add columns
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN STRUCTURE_ID TEXT;");
		db.execSQL("ALTER TABLE THERMOSTAT ADD COLUMN SERVICE_NAME TEXT;");

		return getTargetVersion();
	}
}
