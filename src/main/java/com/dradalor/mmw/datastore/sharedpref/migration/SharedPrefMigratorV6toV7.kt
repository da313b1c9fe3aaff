/*
 * Migrates shared preferences to version 7 by building an editor with removals for six legacy
 * keys, then reporting version 7. It touches no other keys and reads no values.
 */
package com.dradalor.mmw.datastore.sharedpref.migration

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.dradalor.mmw.interfaces.ISharedPrefMigrator

/**
 * Removes unused shared preference keys.
 */
class SharedPrefMigratorV6toV7 : ISharedPrefMigrator {
    companion object {
        /**
         * The version number applyMigration returns after it runs.
         */
        const val PREF_VERSION = 7
    }

    @SuppressLint("CommitPrefEdits")
    override fun applyMigration(preferences: SharedPreferences): Int {
        preferences
            .edit()
            .remove("system_in_customer_mode")
            .remove("system_in_installer_mode")
            .remove("system_in_remote_troubleshooting")
            .remove("system_in_demo_mode")
            .remove("contractor_info")
            .remove("access_token")

        return PREF_VERSION
    }
}
