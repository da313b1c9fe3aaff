/*
 * Replaces two boolean mode flags with one user-mode string holding a UserRole name, choosing by
 * precedence: the contractor flag first, then local demo, then a non-empty value under
 * serial_number meaning customer. If none of these holds, no user mode is written. Both booleans
 * are removed in every case, and serial_number is kept.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.interfaces.ISharedPrefMigrator;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.io.UserRole;

public class SharedPrefMigratorV1toV2 implements ISharedPrefMigrator {
    public static final int PREF_VERSION = 2;

    @VisibleForTesting
    static final String SHARED_PREF_KEY_CONTRACTOR_MODE = "contractor_mode";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_LOCAL_DEMO = "local_demo";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_MAC_ADDRESS = "serial_number";
    @VisibleForTesting
    static final String SHARED_PREF_KEY_USER_MODE = "user_mode";

    @Override
    public int applyMigration(SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();

        // With both flags true, CONTRACTOR wins, because the checks stop at the first match.
        if (sharedPref.getBoolean(SHARED_PREF_KEY_CONTRACTOR_MODE, false)) {
            editor.putString(SHARED_PREF_KEY_USER_MODE, UserRole.CONTRACTOR.name());
        } else if (sharedPref.getBoolean(SHARED_PREF_KEY_LOCAL_DEMO, false)) {
            editor.putString(SHARED_PREF_KEY_USER_MODE, UserRole.LOCAL_DEMO.name());
        } else if (!CommonUtils.isNullOrEmpty(sharedPref.getString(SHARED_PREF_KEY_MAC_ADDRESS, null))) {
            editor.putString(SHARED_PREF_KEY_USER_MODE, UserRole.CUSTOMER.name());
        }
        editor.remove(SHARED_PREF_KEY_CONTRACTOR_MODE);
        editor.remove(SHARED_PREF_KEY_LOCAL_DEMO);

        return PREF_VERSION;
    }
}
