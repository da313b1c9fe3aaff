/*
 * Moves schema 88 to 89 by creating a RING_SERVICE table of HREF and TYPE text columns, then
 * returning 89.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV88ToV89 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 88

    override fun getMigratedVersion(): Int = 89

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // HREF is the primary key, so an insert with a repeated HREF fails.
        val createRingService = "CREATE TABLE IF NOT EXISTS \"RING_SERVICE\" (\"HREF\" TEXT PRIMARY KEY NOT NULL ,\"TYPE\" TEXT);"
        db.execSQL(createRingService)
        return getMigratedVersion()
    }
}
