package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV130ToV131
 *
 * Migration script to keep track of changes done for the database version 131 when upgrading from
 * version 130
 *
 * Here, a new table RF_LINK_PROPERTIES is added with the columns CHANNEL and DEFAULT_CHANNEL,
 * and the LINK table gets the RF_LINK_PROPERTIES_ID column referring to it.
 *
 */
class MigrateV130ToV131: IDbMigrator {
    override fun getTargetVersion(): Int = 130
    override fun getMigratedVersion(): Int = 131
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // CHANNEL is UNIQUE, so a second row with the same non-null channel is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"RF_LINK_PROPERTIES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CHANNEL\" INTEGER UNIQUE,\"DEFAULT_CHANNEL\" INTEGER);")
        // A plain INTEGER with no foreign key constraint, so existing LINK rows hold NULL until
        // set.
        db.execSQL("ALTER TABLE LINK ADD COLUMN RF_LINK_PROPERTIES_ID INTEGER;")
        return getMigratedVersion()
    }
}
