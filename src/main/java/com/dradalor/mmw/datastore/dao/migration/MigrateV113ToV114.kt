package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV113ToV114 : IDbMigrator {
    override fun getTargetVersion() = 113
    override fun getMigratedVersion() = 114
    override fun getPreviousMigration() = null

    /**
     * The three assignment tables get identical ACTION and ASSOCIATED_ZONE_SCENE_HREF columns,
     * NULL for existing rows. Statements run one by one without a transaction, and each ALTER
     * throws if its column already exists.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        /** Updated Shade Levels, Shade Level With Tilt, Tilt Assignments and added Zone Scene  */

        val tableNameShadeLevelAssignment = "SHADE_LEVEL_ASSIGNMENT"
        val tableNameShadeLevelWithTiltAssignment = "SHADE_LEVEL_WITH_TILT_ASSIGNMENT"
        val tableNameTiltAssignment = "TILT_ASSIGNMENT"
        // IF NOT EXISTS leaves any existing ZONE_SCENE table untouched, even one with a different
        // schema.
        val tableNameZoneScene = "ZONE_SCENE"

        /** Add new column for action in table Shade level assignment */
        db.execSQL("ALTER TABLE $tableNameShadeLevelAssignment ADD COLUMN ACTION INTEGER;")

        /** Add new column for Associated zone scene href in table Shade level assignment */
        db.execSQL("ALTER TABLE $tableNameShadeLevelAssignment ADD COLUMN ASSOCIATED_ZONE_SCENE_HREF TEXT;")

        /** Add new column for action in table Shade level tilt assignment */
        db.execSQL("ALTER TABLE $tableNameShadeLevelWithTiltAssignment ADD COLUMN ACTION INTEGER;")

        /** Add new column for Associated zone scene href in table Shade level tilt assignment */
        db.execSQL("ALTER TABLE $tableNameShadeLevelWithTiltAssignment ADD COLUMN ASSOCIATED_ZONE_SCENE_HREF TEXT;")

        /** Add new column for action in table Tilt assignment */
        db.execSQL("ALTER TABLE $tableNameTiltAssignment ADD COLUMN ACTION INTEGER;")

        /** Add new column for Associated zone scene href in table Tilt assignment */
        db.execSQL("ALTER TABLE $tableNameTiltAssignment ADD COLUMN ASSOCIATED_ZONE_SCENE_HREF TEXT;")

        /** Add table Zone Scene */
        db.execSQL("CREATE TABLE IF NOT EXISTS \"$tableNameZoneScene\" (\"HREF\" TEXT PRIMARY KEY NOT NULL ,\"NAME\" TEXT,\"ZONE_HREF\" TEXT,\"SORT_ORDER\" INTEGER);")

        return migratedVersion
    }

}
