/*
 * Moves the schema from 107 to 108 by setting ENABLE_STATE to 0 on every TIME_CLOCK row, including
 * rows left NULL when the 103 to 104 step added the column.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV107ToV108: IDbMigrator {
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Reset ENABLE_STATE of all TIME_CLOCK entries to 0.
        db.execSQL("UPDATE TIME_CLOCK SET ENABLE_STATE = 0;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 108
    }

    override fun getTargetVersion(): Int {
        return 107
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }
}
