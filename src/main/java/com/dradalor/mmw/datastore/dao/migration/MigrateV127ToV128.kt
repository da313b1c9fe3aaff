package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV127ToV128
 *
 * Migration script to keep track of changes done for the database version 128 when upgrading from
 * version 127.
 *
 * Here, the additional LINK table column of LINK_NUMBER is added.
 *
 */
class MigrateV127ToV128: IDbMigrator {
    override fun getTargetVersion(): Int = 127
    override fun getMigratedVersion(): Int = 128
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Added as nullable with no default, so every existing LINK row reads NULL for
        // LINK_NUMBER.
        db.execSQL("ALTER TABLE LINK ADD COLUMN LINK_NUMBER INTEGER;")
        return getMigratedVersion()
    }

}
