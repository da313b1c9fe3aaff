/*
 * Rebuilds the BUTTON table so HREF becomes a non-null unique primary key, keeping its nine
 * columns and rows. applyMigration runs a rename, create, copy, drop sequence and reports 139,
 * taken from the same constants the version getters return.
 */
package com.dradalor.mmw.datastore.dao.migration

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV138ToV139 : IDbMigrator {
    override fun getPreviousMigration() = null

    companion object {
        @VisibleForTesting
        internal const val VERSION_TARGET = 138
        @VisibleForTesting
        internal const val VERSION_SUCCESSFUL_MIGRATION = 139
    }

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        db.apply {
            //Migrate BUTTON table
            execSQL("ALTER TABLE BUTTON RENAME TO BUTTON_TEMP")
            execSQL("CREATE TABLE \"BUTTON\" (\"BUTTON_NUMBER\" INTEGER,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"E_TAG\" TEXT,\"BUTTON_GROUP_HREF\" TEXT,\"PROGRAMMING_MODEL_HREF\" TEXT,\"ASSOCIATED_LED_HREF\" TEXT,\"APP_SCENE_FAVORITE_ID\" INTEGER,\"WIDGET_SCENE_FAVORITE_ID\" INTEGER,\"ENGRAVING\" TEXT);")
            // A row whose HREF is null or repeated breaks the new primary-key rule and makes this
            // copy fail.
            execSQL("INSERT INTO BUTTON (BUTTON_NUMBER, HREF, E_TAG, BUTTON_GROUP_HREF, PROGRAMMING_MODEL_HREF, ASSOCIATED_LED_HREF, APP_SCENE_FAVORITE_ID, WIDGET_SCENE_FAVORITE_ID, ENGRAVING) SELECT BUTTON_NUMBER, HREF, E_TAG, BUTTON_GROUP_HREF, PROGRAMMING_MODEL_HREF, ASSOCIATED_LED_HREF, APP_SCENE_FAVORITE_ID, WIDGET_SCENE_FAVORITE_ID, ENGRAVING FROM BUTTON_TEMP")
            execSQL("DROP TABLE BUTTON_TEMP")
        }
        return VERSION_SUCCESSFUL_MIGRATION
    }

    override fun getTargetVersion(): Int {
        return VERSION_TARGET
    }

    override fun getMigratedVersion(): Int {
        return VERSION_SUCCESSFUL_MIGRATION
    }

}
