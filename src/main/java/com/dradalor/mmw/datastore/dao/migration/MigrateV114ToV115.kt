/*
 * Moves the schema from version 114 to 115 by adding IS_FAVORITES_EXPANDED to USER_PREFERENCE,
 * then returns 115.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV114ToV115 : IDbMigrator {
    override fun getTargetVersion() = 114
    override fun getMigratedVersion() = 115
    override fun getPreviousMigration() = null

    /**
     * The column is nullable with no default, so existing preference rows read NULL.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // User preference for favorites tab expanded
        db.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN IS_FAVORITES_EXPANDED INTEGER;")

        return migratedVersion
    }

}
