package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV129ToV130
 *
 * Migration script to keep track of changes done for the database version 130 when upgrading from
 * version 129
 *
 * Here, the additional three columns of COLOR_MODE, NATURAL_SHOW_HREF, LIVING_SCENE_HREF are added
 * to the SPECTRUM_PROPERTIES table.
 *
 */
class MigrateV129ToV130: IDbMigrator {
    override fun getTargetVersion(): Int = 129
    override fun getMigratedVersion(): Int = 130
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // SQLite adds one column per ALTER TABLE statement, hence three statements. Existing
        // SPECTRUM_PROPERTIES rows read NULL in each new column.
        db.execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN COLOR_MODE TEXT;")
        db.execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN NATURAL_SHOW_HREF TEXT;")
        db.execSQL("ALTER TABLE SPECTRUM_PROPERTIES ADD COLUMN LIVING_SCENE_HREF TEXT;")
        return getMigratedVersion()
    }
}
