/*
 * One step in a chain of greenDAO database migrations, where each step links to its predecessor.
 */
package com.dradalor.mmw.interfaces;

import org.greenrobot.greendao.database.Database;

public interface IDbMigrator {
    int applyMigration(Database database, int currentVersion);

    int getMigratedVersion();

    int getTargetVersion();

    IDbMigrator getPreviousMigration();
}
