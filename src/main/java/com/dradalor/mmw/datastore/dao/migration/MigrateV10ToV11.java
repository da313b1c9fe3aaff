/*
 * Moves the database from version 10 to 11 by dropping and recreating the button group table
 * through its generated DAO, so all stored button group rows are discarded.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.ButtonGroupDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV10ToV11 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 10;
	}

	@Override
	public int getMigratedVersion() {
		return 11;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// drop the button group table and recreate it
		ButtonGroupDao.dropTable(db, true);
		ButtonGroupDao.createTable(db, true);

		// Returns 10, the same number getTargetVersion reports, not the 11 from
		// getMigratedVersion.
		return getTargetVersion();
	}
}
