/*
 * Adds ASSOCIATED_LED_HREF to BUTTON and creates an LED table keyed by HREF with STATE and
 * PARENT_HREF columns, moving the schema from 85 to 86.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV85ToV86 : IDbMigrator {
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.apply {
            // Add ASSOCIATED_LED_HREF to BUTTON table.
            execSQL("ALTER TABLE BUTTON ADD COLUMN ASSOCIATED_LED_HREF TEXT;")
            // Create LED table.
            execSQL("CREATE TABLE IF NOT EXISTS \"LED\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"STATE\" INTEGER,\"PARENT_HREF\" TEXT);")
        }
        return migratedVersion
    }

    override fun getTargetVersion(): Int {
        return 85
    }

    override fun getMigratedVersion(): Int {
        return 86
    }

}
