/*
 * Adds a nullable integer AUTO_VIBRANCY_STATE column to both SPECTRUM_PROPERTIES and
 * SPECTRUM_TUNING_LEVEL_ASSIGNMENT, moving the schema from 83 to 84; existing rows get NULL in it.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV83ToV84 : IDbMigrator {
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.apply {
            //Add AUTO_VIBRANCY_STATE column to SPECTRUM_PROPERTIES table.
            execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN AUTO_VIBRANCY_STATE INTEGER;")
            // Add AUTO_VIBRANCY_STATE column to SPECTRUM_TUNING_LEVEL_ASSIGNMENT table.
            execSQL("ALTER TABLE SPECTRUM_TUNING_LEVEL_ASSIGNMENT ADD COLUMN AUTO_VIBRANCY_STATE INTEGER;")
        }
        // Reads getMigratedVersion() below through property syntax, so the value returned is 84.
        return migratedVersion
    }

    override fun getTargetVersion(): Int {
        return 83
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }

    override fun getMigratedVersion(): Int {
        return 84
    }

}
