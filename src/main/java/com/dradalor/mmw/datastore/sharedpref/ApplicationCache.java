/*
 * Wraps the app's private preferences file, named by APP_SHARED_PREF, with typed getters and
 * setters that each open the file by name. It also holds a process-wide in-memory key/value map
 * that is reached through the singleton from getInstance. Static methods need no instance, while
 * get, put, remove and clear work on the map that the constructor creates. Every write calls
 * commit(), so the value is on disk before the method returns; this is why the ApplySharedPref
 * lint check is suppressed. The SFTP key path getters copy two bundled asset files into internal
 * storage on first use and record a revision marker so the copy is not repeated.
 */
package com.dradalor.mmw.datastore.sharedpref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dradalor.mmw.business.manager.featuremanager.VariantEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.PreferencesKeyEnum;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.helper.support.TroubleshootingUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ApplySharedPref")
public final class ApplicationCache implements ApplicationCacheKeys {
    private static final String TAG = ApplicationCache.class.getSimpleName();

    /**
     * Lazily created singleton; getInstance is the only place that assigns it.
     */
    private static ApplicationCache mAppCache;
    /**
     * Held only in memory and shared by the whole process, so its contents are gone when the
     * process ends and are never written to preferences.
     */
    private static HashMap<String, Object> mAppCacheMap;

    /**
     * Creates the static map, so any code that has an instance from getInstance also has a usable
     * map.
     */
    private ApplicationCache() {
        mAppCacheMap = new HashMap<>();
    }

    /**
     * Copy the SFTP key asset files to our application's private (internal) storage.
     *
     * @param context Context
     */
    private void copyAllAssets(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appSharedPref.edit();
        try {
            LoggingManager.i(TAG, "going to copy assets");
            // Both files are copied before anything is staged, so if opening or copying either
            // asset throws, nothing is committed and the revision marker stays unset; the next
            // path lookup then tries the copy again.
            File destination = FileUtils.copyToInternalDirectory(context,
                    context.getResources().getAssets().open("id_rsa.pub"), "id_rsa.pub");
            File deVisorPrivateKey = FileUtils.copyToInternalDirectory(context,
                    context.getResources().getAssets().open("id_rsa"), "id_rsa");
            appPrefEditor.putString(SHARED_PREF_KEY_SFTP_PUBLIC, destination.getAbsolutePath());
            appPrefEditor.putString(SHARED_PREF_KEY_SFTP_PRIVATE, deVisorPrivateKey.getAbsolutePath());
            // This 2 must match the value checked in updateFilesAndGetPathStringFromPrefs, or the
            // assets would be copied again on every lookup.
            appPrefEditor.putInt(SHARED_PREF_KEY_COPED_FILES_APP_REV, 2);
            appPrefEditor.commit();
            LoggingManager.i(TAG, "all assets copied!");
        } catch (IOException e) {
            LoggingManager.e(TAG, "issue copying assets", e);
        }
    }

    /**
     * Returns 0 when no crash has been recorded or after resetCrashCount.
     */
    public static int getCrashCount(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        return appSharedPref.getInt(ApplicationCacheKeys.CRASH_COUNT_KEY, 0);
    }

    public static boolean getFadeProgrammingPreference(Context context) {
        // The key comes from PreferencesKeyEnum resolved against the context, and false is
        // returned when it has never been stored.
        return context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE)
                .getBoolean(PreferencesKeyEnum.FadeProgramming.getValue(context), Boolean.FALSE);
    }

    public static ApplicationCache getInstance() {
        if (mAppCache == null) {
            mAppCache = new ApplicationCache();
        }
        return mAppCache;
    }

    public static boolean hasUserSeenNestWarningOnHomeScreen(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        return appSharedPref.getBoolean(SHARED_PREF_USER_CLICKED_ON_NEST_WARNING, false);
    }

    public static void incrementCrashCount(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        int crashCount = appSharedPref.getInt(ApplicationCacheKeys.CRASH_COUNT_KEY, 0);
        // A read followed by a write; for example a stored 3 becomes 4, and a missing key counts
        // as 0, so the first call stores 1.
        appSharedPref.edit().putInt(ApplicationCacheKeys.CRASH_COUNT_KEY, crashCount + 1).commit();
    }

    public static void resetCrashCount(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        appSharedPref.edit().putInt(ApplicationCacheKeys.CRASH_COUNT_KEY, 0).commit();
    }

    public static void setUserHasSeenNestWarningOnHomeScreen(Context context, boolean hasSeen) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        appSharedPref.edit().putBoolean(SHARED_PREF_USER_CLICKED_ON_NEST_WARNING, hasSeen).commit();
    }

    /**
     * Shared body of both SFTP path getters: it makes sure the copied asset files are in place,
     * then returns the path stored under pathKey.
     */
    private String updateFilesAndGetPathStringFromPrefs(Context context, String pathKey) {
        SharedPreferences appSharedPref = context.getSharedPreferences(
                ApplicationCacheKeys.APP_SHARED_PREF, Context.MODE_PRIVATE);
        // -1 stands for a copy that never completed, so it fails the check below the same way an
        // older revision would.
        int lastRevWhereFilesCopied = appSharedPref.getInt(SHARED_PREF_KEY_COPED_FILES_APP_REV, -1);
        if (lastRevWhereFilesCopied != 2) {
            copyAllAssets(context);
        }
        // getSharedPreferences returns the same instance for the same name, so paths just
        // committed by copyAllAssets are visible here; the result is null if the copy failed.
        return appSharedPref.getString(pathKey, null);
    }

    /**
     * Empties only the in-memory map; stored preferences are left untouched.
     */
    public void clear() {
        mAppCacheMap.clear();
    }

    /**
     * Returns null both for an absent key and for a key that was put with a null value.
     */
    public Object get(String key) {
        return mAppCacheMap.get(key);
    }

    public String getHotlineNumber(Context context) {
        return TroubleshootingUtils.getHotlineNumber(context);
    }

    public int getLastAcceptedPrivacyNoticeVersion(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        // 0 means no privacy notice has ever been accepted.
        return appSharedPref.getInt(SHARED_PREF_KEY_PRIVACY_NOTICE_VERSION, 0);
    }

    /**
     * Reads the analytics opt-in key, the same key setOptOutPref writes, and returns true when it
     * has never been written.
     */
    public boolean getOptOutPref(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);

        return appSharedPref.getBoolean(SHARED_PREF_KEY_ANALYTICS_OPT_IN_PREF, true);
    }

    public String getSftpPrivateKeyPath(Context context) {
        return updateFilesAndGetPathStringFromPrefs(context, SHARED_PREF_KEY_SFTP_PRIVATE);
    }

    public String getSftpPublicKeyPath(Context context) {
        return updateFilesAndGetPathStringFromPrefs(context, SHARED_PREF_KEY_SFTP_PUBLIC);
    }

    public long getTimeFirstConnectedToAnySystem(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        // Long.MAX_VALUE marks "never connected", so a missing value compares greater than any
        // real timestamp.
        return appSharedPref.getLong(TIME_FIRST_CONNECTED_TO_ANY_SYSTEM, Long.MAX_VALUE);
    }

    public boolean hasLocationPermissionAlertAcknowledged(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        return appSharedPref.getBoolean(SHARED_PREF_KEY_LOCATION_PERMISSION_ALERT_ACKNOWLEDGEMENT, false);
    }

    /**
     * For example, a stored version of 2 against a required version of 3 gives false, and
     * accepting version 3 or later gives true; with nothing stored (0), the result is true only if
     * the required version is 0 or less.
     */
    public boolean isLegalInfoAccepted(Context context) {
        return getLastAcceptedPrivacyNoticeVersion(context)
                >= VariantEngine.INSTANCE.privacyNoticeVersion();
    }

    public boolean isUsageDataSent(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        return appSharedPref.getBoolean(SHARED_PREF_KEY_USAGE_DATA_SENT, false);
    }

    /**
     * Null values are allowed and overwrite any earlier entry for the key.
     */
    public void put(String key, @Nullable Object value) {
        mAppCacheMap.put(key, value);
    }

    public Object remove(String key) {
        return mAppCacheMap.remove(key);
    }

    public void setLastAcceptedPrivacyNoticeVersion(Context context, int version) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appSharedPref.edit();
        appPrefEditor.putInt(SHARED_PREF_KEY_PRIVACY_NOTICE_VERSION, version);
        appPrefEditor.commit();
    }

    public void setLocationPermissionAlertAcknowledged(Context context, boolean value) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appSharedPref.edit();
        appPrefEditor.putBoolean(SHARED_PREF_KEY_LOCATION_PERMISSION_ALERT_ACKNOWLEDGEMENT, value);
        appPrefEditor.commit();
    }

    public void setOptOutPref(Context context, boolean value) {
        SharedPreferences appSharedPref = context.getSharedPreferences(APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appSharedPref.edit();

        appPrefEditor.putBoolean(SHARED_PREF_KEY_ANALYTICS_OPT_IN_PREF, value);
        appPrefEditor.commit();
    }

    public void setShowWidgetHeader(Context context, boolean show) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        appSharedPref.edit().putBoolean(ApplicationCacheKeys.SHOW_WIDGET_HEADER, show).commit();
    }

    public void setTimeFirstConnectedToAnySystem(Context context, long time) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appSharedPref.edit();
        appPrefEditor.putLong(TIME_FIRST_CONNECTED_TO_ANY_SYSTEM, time);
        appPrefEditor.commit();
    }

    public void setUsageDataSent(Context context, boolean sentState) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        appSharedPref.edit().putBoolean(SHARED_PREF_KEY_USAGE_DATA_SENT, sentState).commit();
    }

    public boolean shouldShowWidgetHeader(Context context) {
        SharedPreferences appSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        // The header is shown by default until setShowWidgetHeader stores false.
        return appSharedPref.getBoolean(ApplicationCacheKeys.SHOW_WIDGET_HEADER, true);
    }
}
