/*
 * Migrates shared preferences to version 8 by turning the boolean legal_info flag into an integer
 * privacy_notice_version. It then removes both legal info keys, and does all of this only when no
 * versioned key exists yet.
 */
package com.dradalor.mmw.datastore.sharedpref.migration

import android.content.SharedPreferences
import com.dradalor.mmw.interfaces.ISharedPrefMigrator

/**
 * Changed legal info persistence to use versioning.
 */
class SharedPrefMigratorV7toV8 : ISharedPrefMigrator {
    companion object {
        const val PREF_VERSION = 8
    }

    override fun applyMigration(preferences: SharedPreferences?): Int {
        // Skip the migration if the versioned key is already present
        val versionExists = preferences?.contains("privacy_notice_version") ?: false
        if (!versionExists) {
            // A missing legal_info reads as false. A null preferences makes every step a no-op,
            // yet 8 is still returned.
            val legalInfo = preferences?.getBoolean("legal_info", false) ?: false
            val editor = preferences?.edit()
            editor?.apply {
                // The flag maps to a version number: true becomes 1, and false or absent becomes
                // 0.
                putInt("privacy_notice_version", if (legalInfo) 1 else 0)
                remove("legal_info")
                remove("updated_legal_info")
            }
        }
        return PREF_VERSION
    }
}
