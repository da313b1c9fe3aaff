/*
 * Moves the schema from 98 to 99 by adding the integer columns MAJOR_VERSION and MINOR_VERSION to
 * SERVER, then returns 99.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV98ToV99 : IDbMigrator {
    override fun getTargetVersion() = 98

    override fun getMigratedVersion() = 99

    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Existing SERVER rows read NULL in both new columns after this.
        db.execSQL("ALTER TABLE SERVER ADD COLUMN MAJOR_VERSION INTEGER;")
        db.execSQL("ALTER TABLE SERVER ADD COLUMN MINOR_VERSION INTEGER;")
        return getMigratedVersion()
    }
}
