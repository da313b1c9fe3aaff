/*
 * Moves the schema from 105 to 106 by adding IS_ADDRESSED to LINK_NODE. The table and column names
 * are kept in private fields and interpolated into the statement.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV105ToV106: IDbMigrator {
    private val tableNameLinkNode = "LINK_NODE"
    private val columnNameIsAddressed = "IS_ADDRESSED"

    /**
     * SQLite fills rows that already exist with the DEFAULT, so every old link node reads as
     * addressed (1) after this step.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {

        // Create a new column for tracking LinkNode's isAddressed state,
        // with a default value of 1 (true).
        db.execSQL("ALTER TABLE $tableNameLinkNode ADD COLUMN $columnNameIsAddressed INTEGER DEFAULT 1;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 106
    }

    override fun getTargetVersion(): Int {
        return 105
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }
}
