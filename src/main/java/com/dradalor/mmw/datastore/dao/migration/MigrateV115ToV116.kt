/*
 * Moves the schema from version 115 to 116 by adding USE_SOC_SKIN to USER_PREFERENCE.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added use SOC skin
 */
class MigrateV115ToV116 : IDbMigrator {
    override fun getTargetVersion() = 115
    override fun getMigratedVersion() = 116
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows read 0.
        db.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN USE_SOC_SKIN INTEGER NOT NULL DEFAULT 0;")
        return migratedVersion
    }

}
