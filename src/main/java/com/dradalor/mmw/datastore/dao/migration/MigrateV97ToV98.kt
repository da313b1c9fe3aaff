/*
 * Moves the schema from 97 to 98 by adding a SCHEDULE table with an auto-incremented _id and
 * adding two schedule id columns to OCCUPANCY_GROUP, then returns 98.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV97ToV98 : IDbMigrator {
    override fun getTargetVersion() = 97

    override fun getMigratedVersion() = 98

    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SCHEDULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"TYPE\" INTEGER," + // 1
                "\"START_TIME_ID\" INTEGER," + // 2
                "\"END_TIME_ID\" INTEGER" + // 3
                ");")
        // ADD COLUMN keeps the existing OCCUPANCY_GROUP rows and gives them NULL in each new
        // column until it is written.
        db.execSQL("ALTER TABLE OCCUPANCY_GROUP ADD COLUMN OCCUPIED_SCHEDULE_ID INTEGER;")
        db.execSQL("ALTER TABLE OCCUPANCY_GROUP ADD COLUMN UNOCCUPIED_SCHEDULE_ID INTEGER;")
        return getMigratedVersion()
    }
}
