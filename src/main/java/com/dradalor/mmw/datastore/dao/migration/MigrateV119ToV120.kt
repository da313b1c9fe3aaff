/*
 * Moves the schema from version 119 to 120 by adding an ICON text column to ZONE.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Add icon to zones
 */
class MigrateV119ToV120 : IDbMigrator {
    override fun getTargetVersion() = 119
    override fun getMigratedVersion() = 120
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Existing zones read NULL for ICON since no default is set.
        db.execSQL("ALTER TABLE ZONE ADD COLUMN ICON TEXT;")
        return migratedVersion
    }
}
