/*
 * Moves schema 87 to 88 by creating the AREA_SCENE table, keyed by a text HREF, and returning 88.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 Add AREA_SCENE table
 */
class MigrateV87ToV88 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null
    override fun getTargetVersion(): Int = 87
    override fun getMigratedVersion(): Int = 88

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // IF NOT EXISTS makes a rerun a no-op when AREA_SCENE already exists, whatever its
        // columns.
        val createAreaSceneTableQuery = "CREATE TABLE IF NOT EXISTS \"AREA_SCENE\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"PARENT_HREF\" TEXT,\"PRESET_HREF\" TEXT);"
        db.execSQL(createAreaSceneTableQuery)
        return getMigratedVersion()
    }
}
