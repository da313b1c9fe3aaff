/*
 * Moves schema 90 to 91 by rebuilding SYSTEM_AWAY and then EVENT so that each stores its enable
 * state as an integer. applyMigration passes migrateTable a table name, a CREATE query and a
 * function that builds the copy query. migrateTable renames the live table to TEMP_ plus its name,
 * creates the new table, copies rows with a CASE over the old text state, and drops the renamed
 * table.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV90ToV91 : IDbMigrator {

    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 90

    override fun getMigratedVersion(): Int = 91

    // Creation query of latest SYSTEM_AWAY table
    private val createSystemAwayTableQuery: String = "CREATE TABLE IF NOT EXISTS " +
            "\"SYSTEM_AWAY\" (" +
            "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +//0
            "\"ENABLE_STATE\" INTEGER," +//1
            "\"NOTIFICATION_PREF\" INTEGER," +//2
            "\"SHOW_IN_WATCH\" INTEGER," +//3
            "\"SHOW_ON_HOME_SCREEN\" INTEGER," +//4
            "\"SHOW_IN_WIDGET\" INTEGER," +//5
            "\"SHOW_IN_NOTIFICATION\" INTEGER," +//6
            "\"SORT_ORDER\" INTEGER," +//7
            "\"WATCH_SORT_ORDER\" INTEGER," +//8
            "\"WIDGET_SORT_ORDER\" INTEGER," +//9
            "\"NOTIFICATION_SORT_ORDER\" INTEGER," +//10
            "\"START_TIME_HOURS\" INTEGER," +//11
            "\"START_TIME_MINUTES\" INTEGER," +//12
            "\"END_TIME_HOURS\" INTEGER," +//13
            "\"END_TIME_MINUTES\" INTEGER" +//14
            ");"

    // Creation query of latest EVENT table
    private val createEventTableQuery: String = "CREATE TABLE IF NOT EXISTS " +
            "\"EVENT\" (" +
            "\"NAME\" TEXT," +//0
            "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +//1
            "\"ICON\" TEXT," +//2
            "\"EVENT_TYPE\" TEXT," +//3
            "\"ASTRONOMIC_TYPE\" TEXT," +//4
            "\"ASTRONOMIC_OFFSET\" TEXT," +//5
            "\"HOURS\" INTEGER," +//6
            "\"MINUTES\" INTEGER," +//7
            "\"SUNDAY\" INTEGER," +//8
            "\"MONDAY\" INTEGER," +//9
            "\"TUESDAY\" INTEGER," +//10
            "\"WEDNESDAY\" INTEGER," +//11
            "\"THURSDAY\" INTEGER," +//12
            "\"FRIDAY\" INTEGER," +//13
            "\"SATURDAY\" INTEGER," +//14
            "\"SORT_ORDER\" INTEGER," +//15
            "\"TIME_CLOCK_HREF\" TEXT," +//16
            "\"PROGRAMMING_MODEL_HREF\" TEXT," +//17
            "\"DATES_REOCCUR_ANNUALLY\" INTEGER," +//18
            "\"SCHEDULE_TYPE\" INTEGER," +//19
            "\"ENABLE_STATE\" INTEGER" +//20
            ");"

    // Migration query of SYSTEM_AWAY table using latest table as source template
    private fun getMigrateSystemAwayTableQuery(oldTableName: String): String {
        val tableName = "SYSTEM_AWAY"

        // The new table's columns in order. INSERT ... SELECT pairs them with the SELECT list by
        // position, not by name, so the two lists must stay in step.
        val columns = "HREF, ENABLE_STATE, NOTIFICATION_PREF, SHOW_IN_WATCH, " +
                "SHOW_ON_HOME_SCREEN, SHOW_IN_WIDGET, SHOW_IN_NOTIFICATION, " +
                "SORT_ORDER, WATCH_SORT_ORDER, WIDGET_SORT_ORDER, NOTIFICATION_SORT_ORDER, " +
                "START_TIME_HOURS, START_TIME_MINUTES, END_TIME_HOURS, END_TIME_MINUTES"
        // Old text ENABLED_STATE becomes ENABLE_STATE: 'Enabled' gives 0 and any other value gives
        // 1. NULL also gives 1, because NULL = 'Enabled' is not true. The alias does not steer the
        // insert.
        val migratingColumns = "HREF, (case when ENABLED_STATE = 'Enabled' then 0 else 1 end) as ENABLED_STATE, " +
                "NOTIFICATION_PREF, SHOW_IN_WATCH, SHOW_ON_HOME_SCREEN, SHOW_IN_WIDGET, " +
                "SHOW_IN_NOTIFICATION, SORT_ORDER, WATCH_SORT_ORDER, WIDGET_SORT_ORDER, " +
                "NOTIFICATION_SORT_ORDER, START_TIME_HOURS, START_TIME_MINUTES, END_TIME_HOURS, END_TIME_MINUTES"

        // With TEMP_SYSTEM_AWAY this reads INSERT INTO SYSTEM_AWAY (HREF, ...) SELECT HREF, ...
        // FROM TEMP_SYSTEM_AWAY. A source column absent from the old table makes the statement
        // fail.
        return "INSERT INTO $tableName ($columns) " +
                "SELECT $migratingColumns FROM $oldTableName"
    }

    // Migrate EVENT table using latest table as source template
    private fun getMigrateEventTableQuery(oldTableName: String): String {
        val tableName = "EVENT"

        // Twenty-one columns, with the same names and order as in createEventTableQuery.
        val columns = "NAME, HREF, ICON, EVENT_TYPE, ASTRONOMIC_TYPE, " +
                "ASTRONOMIC_OFFSET, HOURS, MINUTES, SUNDAY, MONDAY, TUESDAY, " +
                "WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SORT_ORDER, TIME_CLOCK_HREF, " +
                "PROGRAMMING_MODEL_HREF, DATES_REOCCUR_ANNUALLY, SCHEDULE_TYPE, ENABLE_STATE"
        // Twenty columns copy unchanged. ENABLE_STATE goes through the same CASE, so 'Disabled' or
        // NULL becomes 1.
        val migratingColumns = "NAME, HREF, ICON, EVENT_TYPE, ASTRONOMIC_TYPE, " +
                "ASTRONOMIC_OFFSET, HOURS, MINUTES, SUNDAY, MONDAY, TUESDAY, " +
                "WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SORT_ORDER, TIME_CLOCK_HREF, " +
                "PROGRAMMING_MODEL_HREF, DATES_REOCCUR_ANNUALLY, SCHEDULE_TYPE, (case when ENABLE_STATE = 'Enabled' then 0 else 1 end) as ENABLE_STATE"

        return "INSERT INTO $tableName ($columns) " +
                "SELECT $migratingColumns FROM $oldTableName"
    }

    /**
     * getMigrateQuery gets the temporary name so the copy reads from the renamed table, not the
     * new one.
     */
    private fun migrateTable(db: Database, tableName: String, createTableQuery: String,
                             getMigrateQuery: (oldTableName: String) -> String) {
        // For EVENT this is TEMP_EVENT. The rename throws if a table by that name already exists.
        val oldTableName = "TEMP_$tableName"

        // Temporary Rename Table
        db.execSQL("ALTER TABLE $tableName RENAME TO $oldTableName")
        // Create table in latest structure
        db.execSQL(createTableQuery)
        // Migrate Data From Old Table
        db.execSQL(getMigrateQuery(oldTableName))
        // Drop old table
        db.execSQL("DROP TABLE $oldTableName")
    }

    /**
     * Returns 91 once both rebuilds finish. An exception from any statement propagates, and the
     * later statements do not run.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // migrateTable calls the bound function reference with TEMP_SYSTEM_AWAY.
        migrateTable(db, "SYSTEM_AWAY", createSystemAwayTableQuery,
            ::getMigrateSystemAwayTableQuery)
        migrateTable(db, "EVENT", createEventTableQuery,
            ::getMigrateEventTableQuery)

        return getMigratedVersion()
    }
}
