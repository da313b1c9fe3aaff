package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV102ToV103: IDbMigrator {

    /**
     * Existing assignments get a null CURVE_DIMMING_HREF. The returned value, 103, is the version
     * this leaves the database at.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Create new column to store href of curve dimming entities
        db.execSQL("ALTER TABLE SPECTRUM_TUNING_LEVEL_ASSIGNMENT ADD COLUMN CURVE_DIMMING_HREF TEXT;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 103 // v102 -> v103 migration
    }

    override fun getTargetVersion(): Int {
        return 102
    }

    override fun getPreviousMigration(): Nothing? {
        return null
    }
}
