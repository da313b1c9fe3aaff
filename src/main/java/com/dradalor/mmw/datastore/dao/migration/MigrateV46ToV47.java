/*
 * Adds pairing storage: a PAIRING_HREF text column on SERVER, plus new PAIRING and PAIRING_DETAIL
 * tables keyed by a text HREF. applyMigration returns getTargetVersion, which is 46.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV46ToV47 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 46;
    }

    @Override
    public int getMigratedVersion() {
        return 47;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        db.execSQL("ALTER TABLE SERVER ADD COLUMN 'PAIRING_HREF' TEXT;");
        // IF NOT EXISTS turns both creates into no-ops when the table is already there; the ALTER
        // above has no such check.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PAIRING\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"SERVER_HREF\" TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PAIRING_DETAIL\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "\"ORGANIZATION_NAME\" TEXT," +
                "\"DEVICE_UID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TIMESTAMP\" INTEGER," +
                "\"PAIRING_HREF\" TEXT);");

        return getTargetVersion();
    }
}
