/*
 * Moves the schema from version 101 to 102 by adding a nullable IDV2 text column to
 * SYSTEM_METADATA, and existing rows hold NULL there. getTargetVersion gives the starting version
 * and getMigratedVersion the result.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV101ToV102: IDbMigrator {

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Create new IDV2 column on SYSTEM_METADATA
        db.execSQL("ALTER TABLE SYSTEM_METADATA ADD COLUMN IDV2 TEXT;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 102 // v101 -> v102 migration
    }

    override fun getTargetVersion(): Int {
        return 101
    }

    override fun getPreviousMigration(): Nothing? {
        return null
    }
}
