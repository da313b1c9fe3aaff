/*
 * Moves schema 92 to 93 by emptying EVENT and TIME_CLOCK and then adding a text NAME column to
 * TIME_CLOCK. It returns 93.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'name' field
in time clock table
 */
class MigrateV92ToV93 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 92

    override fun getMigratedVersion(): Int = 93

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Both tables are emptied first, so no earlier row is left with a NULL NAME.
        db.execSQL("DELETE FROM EVENT;")
        db.execSQL("DELETE FROM TIME_CLOCK;")
        db.execSQL("ALTER TABLE TIME_CLOCK ADD COLUMN NAME TEXT;")
        return getMigratedVersion()
    }
}
