/*
 * Moves the schema from 74 to 75 by adding a nullable ENGRAVING text column to BUTTON, which
 * leaves existing rows holding NULL in it.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV74ToV75 implements IDbMigrator {

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 74;
    }

    @Override
    public int getMigratedVersion() {
        return 75;
    }

    @Override
    public int applyMigration(Database database, int version) {
        // SQLite accepts the single-quoted name as a column identifier here.
        database.execSQL("ALTER TABLE BUTTON ADD COLUMN 'ENGRAVING' TEXT;");
        return getMigratedVersion();
    }
}
