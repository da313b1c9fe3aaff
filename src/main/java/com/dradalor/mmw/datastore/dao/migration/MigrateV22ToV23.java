/*
 * Moves the database from version 22 to 23 by dropping and recreating the PROJECT table with its
 * new column set, so every stored project row is lost.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV22ToV23 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 22;
    }

    @Override
    public int getMigratedVersion() {
        return 23;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database database, int currentVersion) {
        // PROJECT table
        database.execSQL("DROP TABLE IF EXISTS PROJECT;");
        // HREF is the only required column; every other column, including E_TAG, HOME_PHOTO and
        // DAY_LIGHT_SAVING_INFO_HREF, has no constraint.
        database.execSQL("CREATE TABLE IF NOT EXISTS PROJECT (" +
            "HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
            "PRODUCT_TYPE TEXT," +
            "PRODUCT_VERSION TEXT," +
            "E_TAG TEXT," +
            "NAME TEXT," +
            "SYSTEM_MODE TEXT," +
            "SORT_ORDER INTEGER," +
            "HOME_PHOTO TEXT," +
            "DAY_LIGHT_SAVING_INFO_HREF TEXT);");

        return getTargetVersion();
    }
}
