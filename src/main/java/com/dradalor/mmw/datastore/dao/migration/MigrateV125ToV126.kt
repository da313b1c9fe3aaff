/*
 * Upgrades the database from version 125 to 126 by rebuilding the USER_PREFERENCE table with a new
 * nullable PREFERRED_UIMODE column. applyMigration first moves the existing table aside under a
 * temporary name. It then creates the new layout under the original name, copies every row across
 * by column position and drops the temporary copy. It returns the version the migration produces.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
 * MigrateV125ToV126
 *
 * Migration script to keep track of changes done for the database version 126 when upgrading from
 * version 125.
 *
 * Here, the USER_PREFERENCE table is recreated with the PREFERRED_UIMODE column and the existing
 * rows are copied over from a temporary table.
 */
class MigrateV125ToV126: IDbMigrator {
    /**
     * The schema version this step upgrades from, not the one it produces.
     */
    override fun getTargetVersion(): Int = 125
    override fun getMigratedVersion(): Int = 126
    override fun getPreviousMigration(): IDbMigrator? = null
    /**
     * currentVersion is not read, so every call runs all the statements below.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        val tableName = "USER_PREFERENCE"
        val tempTableName = "USER_PREFERENCE_TEMP"
        // The rename must come first. The CREATE below uses IF NOT EXISTS, so while
        // USER_PREFERENCE still existed it would be skipped and the new column never added.
        db.execSQL("ALTER TABLE $tableName RENAME TO $tempTableName;")
        db.execSQL("CREATE TABLE IF NOT EXISTS \"$tableName\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," +
                "\"IS_SCENE_NOTIFICATION_ENABLED\" INTEGER NOT NULL ," +
                "\"BRIDGE_UPDATE_ALERT_TIME_STAMP\" INTEGER NOT NULL ," +
                "\"SHOULD_SHOW_ROOMS\" INTEGER NOT NULL ," +
                "\"SHOW_FAVORITES\" INTEGER," +
                "\"HOME_STATUS_ORIENTATION\" INTEGER," +
                "\"IS_HOME_STATUS_COLLAPSED\" INTEGER NOT NULL ," +
                "\"HOME_PHOTO_NAME\" TEXT," +
                "\"THEME\" INTEGER," +
                "\"THEME_ACCENT_COLOR\" INTEGER," +
                "\"PREFERRED_UIMODE\" INTEGER," +
                "\"IS_FAVORITES_EXPANDED\" INTEGER," +
                "\"ONE_TAP_TOGGLE\" INTEGER," +
                "\"LAST_CCX_ACTIVATION_EXIT_TIMESTAMP\" INTEGER," +
                "\"DISCOVERY_MODE_TYPE\" INTEGER);")
        // PREFERRED_UIMODE is added and initialised with null, the rest is copied as it is
        val colsFromTargetTable = with(StringBuilder()) {
            // These are the target columns in the new table's order. The INSERT pairs them with
            // the SELECT list by position, so both lists need 15 entries in matching order.
            append("\"_id\"").append(", ")
            append("\"IS_SCENE_NOTIFICATION_ENABLED\"").append(", ")
            append("\"BRIDGE_UPDATE_ALERT_TIME_STAMP\"").append(", ")
            append("\"SHOULD_SHOW_ROOMS\"").append(", ")
            append("\"SHOW_FAVORITES\"").append(", ")
            append("\"HOME_STATUS_ORIENTATION\"").append(", ")
            append("\"IS_HOME_STATUS_COLLAPSED\"").append(", ")
            append("\"HOME_PHOTO_NAME\"").append(", ")
            append("\"THEME\"").append(", ")
            append("\"THEME_ACCENT_COLOR\"").append(", ")
            append("\"PREFERRED_UIMODE\"").append(", ")
            append("\"IS_FAVORITES_EXPANDED\"").append(", ")
            append("\"ONE_TAP_TOGGLE\"").append(", ")
            append("\"LAST_CCX_ACTIVATION_EXIT_TIMESTAMP\"").append(", ")
            append("\"DISCOVERY_MODE_TYPE\"")
            toString()
        }

        val columnsInCurrentTempTable = with(StringBuilder()) {
            append("\"_id\"").append(", ")
            append("\"IS_SCENE_NOTIFICATION_ENABLED\"").append(", ")
            append("\"BRIDGE_UPDATE_ALERT_TIME_STAMP\"").append(", ")
            append("\"SHOULD_SHOW_ROOMS\"").append(", ")
            append("\"SHOW_FAVORITES\"").append(", ")
            append("\"HOME_STATUS_ORIENTATION\"").append(", ")
            append("\"IS_HOME_STATUS_COLLAPSED\"").append(", ")
            append("\"HOME_PHOTO_NAME\"").append(", ")
            append("\"THEME\"").append(", ")
            append("\"THEME_ACCENT_COLOR\"").append(", ")
            // This null is the 11th entry, lining up with PREFERRED_UIMODE in the target list.
            // Each copied row gets null there and keeps every other value.
            append("null").append(", ")
            append("\"IS_FAVORITES_EXPANDED\"").append(", ")
            append("\"ONE_TAP_TOGGLE\"").append(", ")
            append("\"LAST_CCX_ACTIVATION_EXIT_TIMESTAMP\"").append(", ")
            append("\"DISCOVERY_MODE_TYPE\"")
            toString()
        }

        // _id is copied explicitly, so each row keeps its old id rather than receiving a new
        // AUTOINCREMENT value.
        db.execSQL("INSERT INTO $tableName ($colsFromTargetTable) SELECT $columnsInCurrentTempTable FROM $tempTableName;")
        // Dropping the table only after the copy keeps the old rows until they exist in the new
        // table.
        db.execSQL("DROP TABLE IF EXISTS $tempTableName")
        // Returns 126 from getMigratedVersion instead of deriving it from currentVersion.
        return getMigratedVersion()
    }
}
