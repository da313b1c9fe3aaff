package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'is_light' field
in zone table
 */
class MigrateV86ToV87 : IDbMigrator {
    override val previousMigration: Nothing?
        get() = null
    override val targetVersion: Int
        get() = 86
    override val migratedVersion: Int
        get() = 87

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Existing zone rows get NULL for IS_LIGHT, since the column has no default value.
        val addIsLightInZoneQuery = "ALTER TABLE ZONE ADD COLUMN IS_LIGHT INTEGER;"
        db.execSQL(addIsLightInZoneQuery)
        return migratedVersion
    }
}
