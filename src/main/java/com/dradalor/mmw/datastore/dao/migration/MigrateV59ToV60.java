/*
 * Creates a FACADE table keyed by HREF with a compass angle, moving the schema from 59 to 60. It
 * also adds a FACADE_HREF text column to ZONE.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV59ToV60 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 59;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 60;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {

        LutLog.i(MigrateV58ToV59.class.getSimpleName(), "Migrating from v59tov60");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"FACADE\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"COMPASS_ANGLE\" REAL);");
        // Existing zones get NULL in the new column. Unlike the CREATE above, this ALTER fails if
        // FACADE_HREF is already present.
        db.execSQL("ALTER TABLE ZONE ADD COLUMN FACADE_HREF TEXT;");
        return getTargetVersion();
    }
}
