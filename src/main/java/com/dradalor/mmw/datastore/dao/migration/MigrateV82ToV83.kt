/*
 * Replaces the ALIAS table with an empty one holding HREF as primary key, NAME and RESOURCE_HREF,
 * then reports version 83.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV82ToV83 : IDbMigrator {
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.apply {
            //Drop ALIAS TABLE
            execSQL("DROP TABLE IF EXISTS ALIAS")
            //Create ALIAS TABLE
            execSQL("CREATE TABLE IF NOT EXISTS \"ALIAS\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"RESOURCE_HREF\" TEXT);")
        }
        return migratedVersion
    }

    override fun getTargetVersion(): Int {
        return 82
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }

    override fun getMigratedVersion(): Int {
        return 83
    }

}
