/*
 * Moves the schema from version 117 to 118 by adding one nullable text column to DEVICE.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added master device project href to device
 */
class MigrateV117ToV118 : IDbMigrator {
    override fun getTargetVersion() = 117
    override fun getMigratedVersion() = 118
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // SQLite treats the single-quoted name here as an identifier, so the column is named
        // MASTER_DEVICE_PROJECT_HREF.
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN 'MASTER_DEVICE_PROJECT_HREF' TEXT;")
        return migratedVersion
    }

}
