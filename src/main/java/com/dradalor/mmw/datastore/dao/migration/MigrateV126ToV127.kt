package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV126ToV127
 *
 * Migration script to keep track of changes done for the database version 127 when upgrading from
 * version 126.
 *
 * Here, the additional LUT_GEOFENCE table column of GEOFENCE_PROVIDER needs to be added.
 *
 */
class MigrateV126ToV127: IDbMigrator {
    override fun getTargetVersion(): Int = 126
    override fun getMigratedVersion(): Int = 127
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Rows already in LUT_GEOFENCE get NULL here. SQLite rejects ADD COLUMN for a column name
        // that already exists.
        db.execSQL("ALTER TABLE LUT_GEOFENCE ADD COLUMN GEOFENCE_PROVIDER TEXT;")
        return getMigratedVersion()
    }

}
