package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'name' field
in time clock table
 */
class MigrateV92ToV93 : IDbMigrator {
    override val previousMigration: Nothing?
        get() = null

    override val targetVersion: Int
        get() = 92

    override val migratedVersion: Int
        get() = 93

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // All events and time clocks are removed before NAME is added; EVENT goes first, so no
        // event keeps a TIME_CLOCK_HREF to a deleted clock.
        db.execSQL("DELETE FROM EVENT;")
        db.execSQL("DELETE FROM TIME_CLOCK;")
        db.execSQL("ALTER TABLE TIME_CLOCK ADD COLUMN NAME TEXT;")
        return migratedVersion
    }
}
