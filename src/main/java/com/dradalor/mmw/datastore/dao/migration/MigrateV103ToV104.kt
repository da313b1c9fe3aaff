/*
 * Moves the schema from 103 to 104 by adding an ENABLE_STATE integer column to TIME_CLOCK. The
 * column has no default, so rows already present hold NULL until they are written. The 107 to 108
 * step later sets every row to 0.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV103ToV104: IDbMigrator {

    override fun applyMigration(db: Database, currentVersion: Int): Int {

        // Create new column for tracking the TIME_CLOCK's enabled state.
        db.execSQL("ALTER TABLE TIME_CLOCK ADD COLUMN ENABLE_STATE INTEGER;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 104 // v103 -> v104 migration
    }

    override fun getTargetVersion(): Int {
        return 103
    }

    override fun getPreviousMigration(): Nothing? {
        return null
    }
}
