/*
 * Moves schema 93 to 94 by adding an integer DEVICE_FAVORITE_ID column to DEVICE and returning 94.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'deviceFavoriteId' field
in device table
 */
class MigrateV93ToV94 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 93

    override fun getMigratedVersion(): Int = 94

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Existing DEVICE rows read NULL for the new column, as no default is given.
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN DEVICE_FAVORITE_ID INTEGER;")
        return getMigratedVersion()
    }
}
