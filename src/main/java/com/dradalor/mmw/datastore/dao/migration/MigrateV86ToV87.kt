/*
 * Moves schema 86 to 87 by adding an integer IS_LIGHT column to ZONE and returning 87.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'is_light' field
in zone table
 */
class MigrateV86ToV87 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null
    override fun getTargetVersion(): Int = 86
    override fun getMigratedVersion(): Int = 87

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Existing ZONE rows get NULL in IS_LIGHT, as the column has no default.
        val addIsLightInZoneQuery = "ALTER TABLE ZONE ADD COLUMN IS_LIGHT INTEGER;"
        db.execSQL(addIsLightInZoneQuery)
        return getMigratedVersion()
    }
}
