/*
 * Moves the schema from version 111 to 112 by adding a nullable CURVE_DIMMING_HREF text column to
 * SPECTRUM_PROPERTIES and returning 112.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV111ToV112 : IDbMigrator {
    override fun getTargetVersion() = 111
    override fun getMigratedVersion() = 112
    override fun getPreviousMigration() = null

    /** Add curveDimmingHref property to SpectrumProperties */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        val tableNameSpectrumProperty = "SPECTRUM_PROPERTIES"

        // No default is given, so every existing row reads NULL here.
        db.execSQL("ALTER TABLE $tableNameSpectrumProperty ADD COLUMN CURVE_DIMMING_HREF TEXT;")

        return migratedVersion
    }

}
