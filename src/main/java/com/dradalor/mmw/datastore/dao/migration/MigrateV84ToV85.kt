/*
 * Adds two nullable columns to PRESET, PARENT_HREF as text and PRESET_TYPE as integer, and reports
 * version 85 once both ALTER statements have run.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV84ToV85 : IDbMigrator {
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.apply {
            //Add PARENT_HREF column to PRESET table.
            execSQL("ALTER TABLE PRESET ADD COLUMN PARENT_HREF TEXT;")
            //Add PRESET_TYPE column to PRESET table.
            execSQL("ALTER TABLE PRESET ADD COLUMN PRESET_TYPE INTEGER;")
        }
        return migratedVersion
    }

    /**
     * Paired with getMigratedVersion, this declares the step as 84 to 85.
     */
    override fun getTargetVersion(): Int {
        return 84
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }

    override fun getMigratedVersion(): Int {
        return 85
    }

}
