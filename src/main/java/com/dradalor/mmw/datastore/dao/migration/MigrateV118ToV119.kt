/*
 * Moves the schema from version 118 to 119 by adding ONE_TAP_TOGGLE to USER_PREFERENCE, returning
 * 119.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * One tap toggle user preference
 */
class MigrateV118ToV119 : IDbMigrator {
    override fun getTargetVersion() = 118
    override fun getMigratedVersion() = 119
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Without a default, existing preference rows read NULL for this flag.
        db.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN ONE_TAP_TOGGLE INTEGER;")
        return migratedVersion
    }

}
