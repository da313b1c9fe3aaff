/*
 * Stages removal of the connection state and once-connected values and reports version 5.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.interfaces.ISharedPrefMigrator;

/**
 * Package-private, unlike the earlier migrators, yet the helper in the same package can still use
 * its PREF_VERSION as a case label.
 */
class SharedPrefMigratorV4toV5 implements ISharedPrefMigrator {
    public static final int PREF_VERSION = 5;

    @VisibleForTesting
    static final String SHARED_PREF_KEY_CONNECTION_STATE = "connection_state";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_IS_ONCE_CONNECTED = "is_once_connected";

    @Override
    public int applyMigration(SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.remove(SHARED_PREF_KEY_CONNECTION_STATE);
        editor.remove(SHARED_PREF_KEY_IS_ONCE_CONNECTED);

        // The helper uses this 5 as the label that leads into the database move ahead of V5toV6.
        return PREF_VERSION;
    }
}
