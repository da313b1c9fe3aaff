/*
 * Moves the schema from version 120 to 121 by adding LAST_CCX_ACTIVATION_EXIT_TIMESTAMP to
 * USER_PREFERENCE.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added ccxActivationExitTimestamp
 */
class MigrateV120ToV121 : IDbMigrator {
    override fun getTargetVersion() = 120
    override fun getMigratedVersion() = 121
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Stored as INTEGER with no default, so existing rows read NULL until a timestamp is
        // written.
        db.execSQL("ALTER TABLE USER_PREFERENCE ADD COLUMN LAST_CCX_ACTIVATION_EXIT_TIMESTAMP INTEGER;")
        return migratedVersion
    }

}
