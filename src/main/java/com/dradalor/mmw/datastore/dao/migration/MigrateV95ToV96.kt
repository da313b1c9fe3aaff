/*
 * Moves schema 95 to 96 in three steps. It adds IS_EXPANDED to TIME_CLOCK, then rebuilds
 * USER_PREFERENCE and finally empties EVENT. The rebuild renames the table to
 * TEMP_USER_PREFERENCE, creates the new layout, copies the ten columns by name and drops the
 * renamed table. userPrefTable is shared by the rename, create and copy, so all three address the
 * same table.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to add the 'IS_EXPANDED' field in time clock table,
rebuild the user preference table and clear the EVENT table
 */
class MigrateV95ToV96 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null
    override fun getTargetVersion(): Int = 95
    override fun getMigratedVersion(): Int = 96

    private val userPrefTable = "USER_PREFERENCE"

    private fun getCreateUserPreferenceTableQuery(): String {
        // IS_SCENE_NOTIFICATION_ENABLED, BRIDGE_UPDATE_ALERT_TIME_STAMP, SHOULD_SHOW_ROOMS and
        // IS_HOME_STATUS_COLLAPSED are NOT NULL. A NULL in any of them in the old table makes the
        // copy fail.
        val colStr = "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT " +
                "UNIQUE ," +
                "\"IS_SCENE_NOTIFICATION_ENABLED\" INTEGER NOT NULL ," +
                "\"BRIDGE_UPDATE_ALERT_TIME_STAMP\" INTEGER NOT NULL ," +
                "\"SHOULD_SHOW_ROOMS\" INTEGER NOT NULL ," +
                "\"SHOW_FAVORITES\" INTEGER," +
                "\"HOME_STATUS_ORIENTATION\" INTEGER," +
                "\"IS_HOME_STATUS_COLLAPSED\" INTEGER NOT NULL ," +
                "\"HOME_PHOTO_NAME\" TEXT," +
                "\"THEME\" INTEGER," +
                "\"THEME_ACCENT_COLOR\" INTEGER"
        // There is no IF NOT EXISTS here, so this succeeds only after the rename has freed the
        // name.
        return "CREATE TABLE \"$userPrefTable\" ($colStr);"
    }

    private fun getMigrateUserPreferencesTableQuery(oldTableName: String): String {
        // The same list serves as both target and source, so all ten columns must exist in the old
        // table. _id values are copied unchanged.
        val commaSeparatedColumns = "_id, IS_SCENE_NOTIFICATION_ENABLED, BRIDGE_UPDATE_ALERT_TIME_STAMP," +
                "SHOULD_SHOW_ROOMS, SHOW_FAVORITES, HOME_STATUS_ORIENTATION," +
                "IS_HOME_STATUS_COLLAPSED, HOME_PHOTO_NAME, THEME, THEME_ACCENT_COLOR"
        return "INSERT INTO $userPrefTable ($commaSeparatedColumns) " +
                "SELECT $commaSeparatedColumns FROM $oldTableName;"
    }


    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.execSQL("ALTER TABLE TIME_CLOCK " +
                "ADD COLUMN IS_EXPANDED INTEGER;")

        val oldTableName = "TEMP_$userPrefTable"

        // Temporary Rename Table
        db.execSQL("ALTER TABLE $userPrefTable RENAME TO $oldTableName;")
        // Create table in latest structure
        db.execSQL(getCreateUserPreferenceTableQuery())
        // Migrate Data From Old Table
        db.execSQL(getMigrateUserPreferencesTableQuery(oldTableName))
        // Drop old table
        db.execSQL("DROP TABLE $oldTableName")

        // Clear EVENT table
        db.execSQL("DELETE FROM EVENT;")

        return getMigratedVersion()
    }
}
