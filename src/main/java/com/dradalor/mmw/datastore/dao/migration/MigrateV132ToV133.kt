package com.dradalor.mmw.datastore.dao.migration

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV132ToV133
 *
 * Migration script to keep track of changes done for the database version 133 when upgrading from
 * version 132.
 *
 * Here, the new WHITE_TUNE_PROPERTIES table columns CURVE_DIMMING_HREF and DEFAULT_DIM_CURVE_HREF need to be added.
 * DEFAULT_DIM_CURVE_HREF column is used to store the default dim curve Href. AVAILABLE_CONTROL_TYPE table is
 * needed to store a list of available control types assigned per zone.
 */
class MigrateV132ToV133 : IDbMigrator {

    override fun getTargetVersion(): Int = VERSION_TARGET
    override fun getMigratedVersion(): Int = VERSION_SUCCESSFUL_MIGRATION
    override fun getPreviousMigration(): IDbMigrator? = null

    /**
     * Both new columns are nullable TEXT, so existing WHITE_TUNE_PROPERTIES rows read NULL.
     * AVAILABLE_CONTROL_TYPE has no unique constraint on ZONE_HREF, so one zone may appear in many
     * rows.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // ALTER TABLE ADD COLUMN: Adding the two new columns for WHITE_TUNE_PROPERTIES table
        db.execSQL("ALTER TABLE $WHITE_TUNE_PROPERTIES_TABLE_NAME ADD COLUMN $COL_CURVE_DIMMING_HREF TEXT;")
        // The constant name differs from the column it holds: COL_DEFAULT_DIM_CURVE is
        // "DEFAULT_DIM_CURVE_HREF".
        db.execSQL("ALTER TABLE $WHITE_TUNE_PROPERTIES_TABLE_NAME ADD COLUMN $COL_DEFAULT_DIM_CURVE TEXT;")
        // CREATE TABLE: Creating a new table
        db.execSQL("CREATE TABLE IF NOT EXISTS $CONTROL_TYPE_TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT,$COL_ZONE_HREF TEXT,$COL_CONTROL_TYPE TEXT);")
        return getMigratedVersion()
    }

    /**
     * COL_ID, COL_ZONE_HREF and the others are this class's own copies. Editing them does not
     * touch constants with the same names in other migrations.
     */
    companion object {
        @VisibleForTesting
        internal const val VERSION_TARGET = 132
        @VisibleForTesting
        internal const val VERSION_SUCCESSFUL_MIGRATION = 133
        @VisibleForTesting
        internal const val WHITE_TUNE_PROPERTIES_TABLE_NAME = "WHITE_TUNE_PROPERTIES"
        @VisibleForTesting
        internal const val COL_CURVE_DIMMING_HREF = "CURVE_DIMMING_HREF"
        @VisibleForTesting
        internal const val COL_DEFAULT_DIM_CURVE = "DEFAULT_DIM_CURVE_HREF"
        @VisibleForTesting
        internal const val CONTROL_TYPE_TABLE_NAME = "AVAILABLE_CONTROL_TYPE"
        @VisibleForTesting
        internal const val COL_ID = "_id"
        @VisibleForTesting
        internal const val COL_ZONE_HREF = "ZONE_HREF"
        @VisibleForTesting
        internal const val COL_CONTROL_TYPE = "CONTROL_TYPE"
    }

}
