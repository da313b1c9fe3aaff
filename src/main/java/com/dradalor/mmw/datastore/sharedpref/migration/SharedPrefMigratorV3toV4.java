/*
 * Stages removal of four stored values, a username, a password and two topics, and reports version
 * 4. Removing a key that is absent does no harm, and the helper commits the removals together with
 * the new version.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.interfaces.ISharedPrefMigrator;

public class SharedPrefMigratorV3toV4 implements ISharedPrefMigrator {
    public static final int PREF_VERSION = 4;

    @VisibleForTesting
    static final String SHARED_PREF_KEY_V3_XI_PASSWORD = "xi_password";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_V3_XI_TOPIC_IN = "xi_topic_in";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_V3_XI_TOPIC_OUT = "xi_topic_out";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_V3_XI_USERNAME = "xi_username";

    @Override
    public int applyMigration(SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.remove(SHARED_PREF_KEY_V3_XI_USERNAME);
        editor.remove(SHARED_PREF_KEY_V3_XI_PASSWORD);
        editor.remove(SHARED_PREF_KEY_V3_XI_TOPIC_IN);
        editor.remove(SHARED_PREF_KEY_V3_XI_TOPIC_OUT);

        return PREF_VERSION;
    }
}
