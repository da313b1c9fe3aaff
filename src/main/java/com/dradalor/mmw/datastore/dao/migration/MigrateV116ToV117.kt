/*
 * Moves the schema from version 116 to 117 by adding two nullable integer columns to ZONE,
 * returning 117.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added min and max white tune levels
 */
class MigrateV116ToV117 : IDbMigrator {
    override fun getTargetVersion() = 116
    override fun getMigratedVersion() = 117
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // No default is given, so both levels read NULL for zones that already exist.
        db.execSQL("ALTER TABLE ZONE ADD COLUMN MIN_WHITE_TUNE_LEVEL INTEGER;")
        db.execSQL("ALTER TABLE ZONE ADD COLUMN MAX_WHITE_TUNE_LEVEL INTEGER;")
        return migratedVersion
    }

}
