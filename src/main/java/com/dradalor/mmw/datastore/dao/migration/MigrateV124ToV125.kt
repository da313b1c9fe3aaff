/*
 * Moves the schema from version 124 to 125 by adding X and Y columns to SPECTRUM_PROPERTIES,
 * returning 125.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added X and Y coordinates to SPECTRUM_PROPERTIES
 */
class MigrateV124ToV125 : IDbMigrator {
    override fun getTargetVersion() = 124
    override fun getMigratedVersion() = 125
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // REAL gives floating-point storage, and with no default, existing rows read NULL for
        // both.
        db.execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN X REAL;")
        db.execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN Y REAL;")
        return migratedVersion
    }

}
