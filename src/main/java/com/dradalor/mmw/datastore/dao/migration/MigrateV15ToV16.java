/*
 * Moves the database from version 15 to 16 by adding an IS_ACTIVE integer column to the virtual
 * button table, which is NULL in existing rows.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV15ToV16 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 15;
	}

	@Override
	public int getMigratedVersion() {
		return 16;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// add column
		db.execSQL("ALTER TABLE VIRTUAL_BUTTON ADD COLUMN IS_ACTIVE INTEGER;");

		return getTargetVersion();
	}
}
