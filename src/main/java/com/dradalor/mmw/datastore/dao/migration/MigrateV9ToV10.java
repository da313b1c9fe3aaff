/*
 * Resets the supported operating-mode and fan-mode tables by dropping each one if present and
 * recreating it empty, discarding their rows.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.SupportedFanModeDao;
import com.dradalor.mmw.datastore.dao.generated.SupportedOperatingModeDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV9ToV10 implements IDbMigrator {

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 7;
    }

    @Override
    public int getMigratedVersion() {
        return 8;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Both drops come before both creates. The true flags make each drop IF EXISTS and each
        // create IF NOT EXISTS, so a missing table is not an error.
        SupportedOperatingModeDao.dropTable(db, true);
        SupportedFanModeDao.dropTable(db, true);
        SupportedOperatingModeDao.createTable(db, true);
        SupportedFanModeDao.createTable(db, true);
        return getTargetVersion();
    }
}
