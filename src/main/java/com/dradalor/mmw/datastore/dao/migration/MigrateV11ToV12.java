/*
 * Moves the database from version 11 to 12 by dropping and recreating the server table through its
 * generated DAO, which discards every stored server row.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.ServerDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV11ToV12 implements IDbMigrator {
	@Override
	public int getTargetVersion() {
		return 11;
	}

	@Override
	public int getMigratedVersion() {
		return 12;
	}

	@Override
	public IDbMigrator getPreviousMigration() {
		return null;
	}

	@Override
	public int applyMigration(Database db, int currentVersion) {
		// drop the server table and recreate it
		ServerDao.dropTable(db, true);
		ServerDao.createTable(db, true);

		// Reports 11, the version before this step, as the method's result.
		return getTargetVersion();
	}
}
