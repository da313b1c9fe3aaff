/*
 * Creates the network interface table through the generated greenDAO NetworkInterfaceDao rather
 * than handwritten SQL. The table's layout therefore comes from that class.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.NetworkInterfaceDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV5ToV6 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 6;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 5;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Passing true makes greenDAO add IF NOT EXISTS to the statement, so a table that already
        // exists is left as it is.
        NetworkInterfaceDao.createTable(db, true);

        return getTargetVersion();
    }
}
