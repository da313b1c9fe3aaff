/*
 * Adds an IS_EXPANDED integer column to AREA with a default of 1, moving the schema from version
 * 33 to 34.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV33ToV34 implements IDbMigrator
{
    @Override
    public int getTargetVersion() {
        return 33;
    }

    @Override
    public int getMigratedVersion() {
        return 34;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Because of DEFAULT 1, every area already stored gets 1 rather than NULL.
        db.execSQL("ALTER TABLE AREA ADD COLUMN 'IS_EXPANDED' INTEGER DEFAULT 1;");
        return getTargetVersion();
    }
}
