/*
 * Moves schema 89 to 90 by creating AREA_SCENE_ASSIGNMENT, a table of text columns keyed by HREF,
 * then returns 90.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV89ToV90 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 89

    override fun getMigratedVersion(): Int = 90

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // No foreign keys are declared, so PARENT_HREF, ASSIGNABLE_RESOURCE_HREF and
        // AREA_SCENE_HREF are not checked against other tables.
        val createAreaSceneAssignmentTable = "CREATE TABLE IF NOT EXISTS \"AREA_SCENE_ASSIGNMENT\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"PARENT_HREF\" TEXT,\"ASSIGNABLE_RESOURCE_HREF\" TEXT,\"AREA_SCENE_HREF\" TEXT);"
        db.execSQL(createAreaSceneAssignmentTable)
        return getMigratedVersion()
    }
}
