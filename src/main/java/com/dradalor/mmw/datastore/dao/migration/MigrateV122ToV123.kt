/*
 * Moves the schema from version 122 to 123 by adding WIDGET_ZONE_FAVORITE_ID to ZONE, returning
 * 123.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Adding column for widget: WIDGET_ZONE_FAVORITE_ID
 */
class MigrateV122ToV123 : IDbMigrator {
    override fun getTargetVersion() = 122
    override fun getMigratedVersion() = 123
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // No default is set, so zones that already exist read NULL here.
        db.execSQL("ALTER TABLE ZONE ADD COLUMN WIDGET_ZONE_FAVORITE_ID INTEGER;")
        return migratedVersion
    }
}
