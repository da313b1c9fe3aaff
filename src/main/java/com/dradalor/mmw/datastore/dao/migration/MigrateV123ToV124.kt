/*
 * Moves the schema from version 123 to 124 by adding DISCOVERY_MODE_TYPE to USER_PREFERENCE.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added discoveryModeType
 */
class MigrateV123ToV124 : IDbMigrator {
    override fun getTargetVersion() = 123
    override fun getMigratedVersion() = 124
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // The integer column has no default, so existing preference rows read NULL until set.
        db.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN DISCOVERY_MODE_TYPE INTEGER;")
        return migratedVersion
    }

}
