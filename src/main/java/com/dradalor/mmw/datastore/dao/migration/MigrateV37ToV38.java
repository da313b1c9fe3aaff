/*
 * Adds a nullable FAN_SPEED text column to ZONE, moving the schema from version 37 to 38.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV37ToV38 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 37;
    }

    @Override
    public int getMigratedVersion() {
        return 38;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // This acts on the ZONE table recreated in the 36-to-37 step, whose column list has no
        // FAN_SPEED.
        db.execSQL("ALTER TABLE ZONE ADD COLUMN 'FAN_SPEED' TEXT;");
        return getTargetVersion();
    }
}
