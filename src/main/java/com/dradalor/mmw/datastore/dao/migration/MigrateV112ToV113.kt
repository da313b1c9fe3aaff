/*
 * Moves the schema from 112 to 113, adding NEED_SYNC_FOR_SCHEDULES to PROJECT and setting it to 1
 * on existing rows.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV112ToV113 : IDbMigrator {
    override fun getTargetVersion() = 112
    override fun getMigratedVersion() = 113
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // The UPDATE below is needed because the column has no default, so existing rows would
        // otherwise read NULL.
        val tableNameProject = "PROJECT"

        // Step 1: Add column, needSyncForSchedules
        db.execSQL("ALTER TABLE $tableNameProject ADD COLUMN NEED_SYNC_FOR_SCHEDULES INTEGER;")

        // Step 2: Set initial values
        db.execSQL("UPDATE $tableNameProject SET NEED_SYNC_FOR_SCHEDULES = 1;")

        return migratedVersion
    }

}
