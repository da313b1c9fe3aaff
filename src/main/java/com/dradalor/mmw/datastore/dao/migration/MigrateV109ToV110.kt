/*
 * Moves the schema from version 109 to 110 by adding START_DATE_ID and END_DATE_ID to EVENT, then
 * returns 110.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV109ToV110 : IDbMigrator {
    override fun getTargetVersion() = 109
    override fun getMigratedVersion() = 110
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Neither column has a default, so existing EVENT rows read NULL.
        db.execSQL("ALTER TABLE EVENT ADD COLUMN START_DATE_ID INTEGER;")
        db.execSQL("ALTER TABLE EVENT ADD COLUMN END_DATE_ID INTEGER;")

        return migratedVersion
    }

}
