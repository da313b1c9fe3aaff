/*
 * Moves the schema from version 121 to 122 by adding OWNING_DEVICE_HREF to LINK.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * Added "Owning Device Href" to Link table
 */
class MigrateV121ToV122 : IDbMigrator {
    override fun getTargetVersion() = 121
    override fun getMigratedVersion() = 122
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // The column is nullable text with no default, so existing links read NULL.
        db.execSQL("ALTER TABLE LINK ADD COLUMN OWNING_DEVICE_HREF TEXT;")
        return migratedVersion
    }

}
