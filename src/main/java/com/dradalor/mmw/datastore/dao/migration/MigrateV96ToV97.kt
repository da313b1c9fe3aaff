/*
 * Moves the schema from 96 to 97 by emptying TIME_CLOCK and replacing the EVENT table with a
 * freshly created, empty one. applyMigration runs its three statements in order and returns 97
 * from getMigratedVersion, while getPreviousMigration returns null.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV96ToV97 : IDbMigrator {
    override fun getTargetVersion() = 96

    override fun getMigratedVersion() = 97

    override fun getPreviousMigration(): IDbMigrator? = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Clear Time Clocks and recreate the Event table
        db.execSQL("DELETE FROM TIME_CLOCK;")
        // DROP TABLE without IF EXISTS needs EVENT to exist here, and it discards every stored
        // event before the new layout is created.
        db.execSQL("DROP TABLE EVENT;")
        // Because EVENT was just dropped, IF NOT EXISTS never skips this create.
        db.execSQL(getCreateEventTableQuery())
        return getMigratedVersion()
    }

    /**
     * HREF is the primary key, so each event row needs a distinct non-null HREF; NAME is the one
     * column left unnumbered before it.
     */
    private fun getCreateEventTableQuery() : String {
        return "CREATE TABLE IF NOT EXISTS \"EVENT\" (\"NAME\" TEXT," +
               "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1
               "\"ICON\" TEXT," + // 2
               "\"EVENT_TYPE\" TEXT," + // 3
               "\"ASTRONOMIC_TYPE\" TEXT," + // 4
               "\"ASTRONOMIC_OFFSET\" TEXT," + // 5
               "\"HOURS\" INTEGER," + // 6
               "\"MINUTES\" INTEGER," + // 7
               "\"SUNDAY\" INTEGER," + // 8
               "\"MONDAY\" INTEGER," + // 9
               "\"TUESDAY\" INTEGER," + // 10
               "\"WEDNESDAY\" INTEGER," + // 11
               "\"THURSDAY\" INTEGER," + // 12
               "\"FRIDAY\" INTEGER," + // 13
               "\"SATURDAY\" INTEGER," + // 14
               "\"SORT_ORDER\" INTEGER," + // 15
               "\"TIME_CLOCK_HREF\" TEXT," + // 16
               "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 17
               "\"SCHEDULE_TYPE\" INTEGER," + // 18
               "\"ENABLE_STATE\" INTEGER" + // 19
               ");"
    }
}
