package com.dradalor.mmw.datastore.dao.migration

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV133ToV134
 *
 * Migration script to keep track of changes done for the database version 134 when upgrading from
 * version 133.
 *
 * Here, new table WARM_DIM_ASSIGNMENT needs to be added.
 * This table will used to store the warm dim information.
 */
class MigrateV133ToV134 : IDbMigrator {
    override fun getTargetVersion(): Int = VERSION_TARGET
    override fun getMigratedVersion(): Int = VERSION_SUCCESSFUL_MIGRATION
    override fun getPreviousMigration(): IDbMigrator? = null

    /**
     * With IF NOT EXISTS, a WARM_DIM_ASSIGNMENT table that already exists is kept unchanged,
     * whatever its columns. HREF is the key, so each href holds one row. DELAY_TIME and FADE_TIME
     * are stored as TEXT.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // CREATE TABLE: Creating a new table
        db.execSQL("CREATE TABLE IF NOT EXISTS $WARM_DIM_ASSIGNMENT_TABLE_NAME ($COL_HREF TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                "$COL_PRESET_HREF TEXT,$COL_DELAY_TIME TEXT,$COL_FADE_TIME TEXT,$COL_CURVE_DIMMING_HREF TEXT,$COL_ZONE_HREF TEXT,$COL_LEVEL INTEGER);")
        return getMigratedVersion()
    }

    /**
     * COL_CURVE_DIMMING_HREF and COL_ZONE_HREF repeat column names from MigrateV132ToV133 but are
     * separate constants. Renaming one does not rename the other.
     */
    companion object {
        @VisibleForTesting
        internal const val VERSION_TARGET = 133
        @VisibleForTesting
        internal const val VERSION_SUCCESSFUL_MIGRATION = 134
        @VisibleForTesting
        internal const val WARM_DIM_ASSIGNMENT_TABLE_NAME = "WARM_DIM_ASSIGNMENT"
        @VisibleForTesting
        internal const val COL_HREF = "HREF"
        @VisibleForTesting
        internal const val COL_PRESET_HREF = "PRESET_HREF"
        @VisibleForTesting
        internal const val COL_DELAY_TIME = "DELAY_TIME"
        @VisibleForTesting
        internal const val COL_FADE_TIME = "FADE_TIME"
        @VisibleForTesting
        internal const val COL_CURVE_DIMMING_HREF = "CURVE_DIMMING_HREF"
        @VisibleForTesting
        internal const val COL_ZONE_HREF = "ZONE_HREF"
        @VisibleForTesting
        internal const val COL_LEVEL = "LEVEL"
    }

}
