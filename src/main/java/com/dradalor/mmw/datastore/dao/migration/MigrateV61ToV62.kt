/*
 * Adds a nullable text column NLO_HREF to PROGRAMMING_MODEL, logging the step first; rows already
 * present get NULL there.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV61ToV62 : IDbMigrator {
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        LutLog.i(LOGGER_TAG, "Migrating from v61tov62")

        db.apply {
            // ADD COLUMN fails if the column already exists, so this step cannot be rerun on an
            // upgraded table.
            execSQL("ALTER TABLE PROGRAMMING_MODEL ADD COLUMN 'NLO_HREF' TEXT;")
        }

        return targetVersion
    }

    override fun getTargetVersion(): Int {
        return 61
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }

    override fun getMigratedVersion(): Int {
        return 62
    }

}
