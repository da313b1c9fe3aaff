/*
 * Creates the CONTRACTOR_INFO table, keyed by HREF and tied to a project through PROJECT_HREF,
 * moving the schema from version 30 to 31.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV30ToV31 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 30;
    }

    @Override
    public int getMigratedVersion() {
        return 31;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // IF NOT EXISTS makes the step a no-op when the table is already present, but a table that
        // already exists keeps its old columns and is not updated.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CONTRACTOR_INFO\" (\"ROLE\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"COMPANY_NAME\" TEXT,\"COMPANY_EMAIL\" TEXT,\"COMPANY_PHONE\" TEXT,\"INSTALLER_NAME\" TEXT,\"DRADALOR_ACCOUNT_NUMBER\" TEXT,\"PROJECT_HREF\" TEXT);");
        return getTargetVersion();
    }
}
