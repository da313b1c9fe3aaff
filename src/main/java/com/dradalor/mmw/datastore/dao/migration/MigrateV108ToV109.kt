/*
 * Moves the schema from version 108 to 109: LUT_DATE is dropped and recreated empty, four date
 * tables that each hold an EVENT_HREF and a LUT_DATE_ID are created if missing, and every EVENT
 * row is deleted.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV108ToV109 : IDbMigrator {
    override fun getTargetVersion() = 108
    override fun getMigratedVersion() = 109
    override fun getPreviousMigration() = null

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        /** Recreates the date tables and clears all events */
        db.execSQL("DROP TABLE IF EXISTS \"LUT_DATE\";")
        db.execSQL("CREATE TABLE IF NOT EXISTS 'LUT_DATE'(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,'DAY' INTEGER,'HOUR' INTEGER,'MINUTE' INTEGER,'MONTH' INTEGER,'SECOND' INTEGER,'YEAR' INTEGER);")
        db.execSQL("CREATE TABLE IF NOT EXISTS 'NON_RECURRING_EXCEPTION_DATE'(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,'EVENT_HREF' TEXT,'LUT_DATE_ID' INTEGER);")
        db.execSQL("CREATE TABLE IF NOT EXISTS 'NON_RECURRING_EXECUTION_DATE'(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,'EVENT_HREF' TEXT,'LUT_DATE_ID' INTEGER);")
        db.execSQL("CREATE TABLE IF NOT EXISTS 'RECURRING_EXCEPTION_DATE'(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,'EVENT_HREF' TEXT,'LUT_DATE_ID' INTEGER);")
        db.execSQL("CREATE TABLE IF NOT EXISTS 'RECURRING_EXECUTION_DATE'(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,'EVENT_HREF' TEXT,'LUT_DATE_ID' INTEGER);")
        db.execSQL("DELETE FROM EVENT")

        return migratedVersion
    }

}
