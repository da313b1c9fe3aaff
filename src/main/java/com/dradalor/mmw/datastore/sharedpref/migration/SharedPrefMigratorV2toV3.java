/*
 * Stages removal of the stored value under app_theme and reports version 3; the helper commits the
 * removal, since the wrapper's editor refuses commit.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.interfaces.ISharedPrefMigrator;

public class SharedPrefMigratorV2toV3 implements ISharedPrefMigrator {
    public static final int PREF_VERSION = 3;

    @VisibleForTesting
    static final String THEME_KEY = "app_theme";

    @Override
    public int applyMigration(SharedPreferences sharedPref) {
        sharedPref.edit().remove(THEME_KEY);
        return PREF_VERSION;
    }
}
