package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV100ToV101: IDbMigrator {

    /**
     * Applies to a database at version 100 and leaves it at 101. Existing favorites get a null
     * ICON.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Create new column for the favorite's icon
        db.execSQL("ALTER TABLE FAVORITE ADD COLUMN ICON TEXT;")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 101 // v100 -> 101 version migration
    }

    override fun getTargetVersion(): Int {
        return 100 // Target GreenDao version to migrate
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }
}
