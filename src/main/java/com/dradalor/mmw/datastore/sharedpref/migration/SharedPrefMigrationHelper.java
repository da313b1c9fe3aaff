/*
 * Brings the app's preferences file up to layout version 8 by running a chain of versioned
 * migrators, two of which are preceded by moves of data into databases. The current version is
 * stored under CACHE_VERSION. migrateIfNeeded reads it, enters a switch at the step for that
 * version and falls through every later case, committing after each step so that an interrupted
 * run resumes from the last finished step. Migrators receive an UncomittableSharedPreferences
 * wrapper that forwards reads and staged edits but refuses commit and apply, which leaves every
 * commit to the helper.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.datastore.migration.SharedPrefV5ToDbV55Migration;
import com.dradalor.mmw.datastore.migration.SharedPrefV6toRoomDbV1Migration;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCacheKeys;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Map;
import java.util.Set;

public class SharedPrefMigrationHelper {
    public static final String CACHE_VERSION = "cache_version";
    /**
     * Version assumed when CACHE_VERSION has never been written.
     */
    public static final int PREF_VERSION_DEFAULT = 1;

    @VisibleForTesting
    static final int SHARED_PREF_REQUIRED_VERSION = 8;

    private SharedPrefMigrationHelper() {
    }

    public static void migrateIfNeeded(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences(ApplicationCacheKeys.APP_SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        // The wrapper stages into this same editor, so the helper's own commit calls below also
        // write whatever each migrator staged.
        UncomittableSharedPreferences uncomittableSharedPrefs =
                new UncomittableSharedPreferences(mSharedPref, editor);
        int initialVersion =
                uncomittableSharedPrefs.getInt(CACHE_VERSION, PREF_VERSION_DEFAULT);

        // No need to do these after SHARED_PREF_REQUIRED_VERSION can assume everything is the latest version
        if (initialVersion == SHARED_PREF_REQUIRED_VERSION) {
            return;
        }

        int version = initialVersion;
        // A missing or empty map means there is no older data to convert, so the code jumps
        // straight to the target and only the version number gets written.
        if (!CommonUtils.isNullOrEmpty(uncomittableSharedPrefs.getAll())) {
            // No case ends in break, so entering at the stored version runs that step and every
            // later one; for example, a stored 3 enters at the V2toV3 label and runs V3toV4,
            // V4toV5, the database move and each remaining step. A version that matches no label
            // runs nothing and fails the check below.
            switch (version) {
                case PREF_VERSION_DEFAULT:
                    version = new SharedPrefMigratorV1toV2().applyMigration(uncomittableSharedPrefs);
                    // Committing the returned version together with the migrator's staged edits
                    // makes each step durable on its own.
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV1toV2.PREF_VERSION:
                    version = new SharedPrefMigratorV2toV3().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV2toV3.PREF_VERSION:
                    version = new SharedPrefMigratorV3toV4().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV3toV4.PREF_VERSION:
                    version = new SharedPrefMigratorV4toV5().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV4toV5.PREF_VERSION:
                    // Runs before V5toV6 stages anything, so it reads the data in its committed
                    // version-5 form.
                    SharedPrefV5ToDbV55Migration mv1 = new SharedPrefV5ToDbV55Migration(context);
                    mv1.migrate(uncomittableSharedPrefs);

                    version = new SharedPrefMigratorV5toV6().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV5toV6.PREF_VERSION:
                    // Likewise runs before V6toV7 stages its edits, reading the data as committed
                    // at version 6.
                    SharedPrefV6toRoomDbV1Migration mv2 = new SharedPrefV6toRoomDbV1Migration();
                    mv2.migrate(uncomittableSharedPrefs);

                    version = new SharedPrefMigratorV6toV7().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
                case SharedPrefMigratorV6toV7.PREF_VERSION:
                    version = new SharedPrefMigratorV7toV8().applyMigration(uncomittableSharedPrefs);
                    editor.putInt(CACHE_VERSION, version);
                    editor.commit();
            }
        } else {
            version = SHARED_PREF_REQUIRED_VERSION;
        }

        // Reached with a wrong version when the start version matched no case or when the last
        // migrator returned something other than 8; steps committed before this point stay
        // committed.
        if (version != SHARED_PREF_REQUIRED_VERSION) {
            throw new IllegalStateException("Migrations did not migrate to target version.");
        }

        // Needed for the empty-preferences branch, where nothing else has written the version yet.
        editor.putInt(CACHE_VERSION, version);
        editor.commit();
    }

    @VisibleForTesting
    static class UncomittableSharedPreferences implements SharedPreferences {
        private final SharedPreferences mSharedPref;
        private final SharedPreferences.Editor mEditor;

        @SuppressLint("CommitPrefEdits")
        UncomittableSharedPreferences(SharedPreferences sharedPref, SharedPreferences.Editor editor) {
            mSharedPref = sharedPref;
            mEditor = new UncommitableEditor(editor);
        }

        @Override
        public boolean contains(String key) {
            return mSharedPref.contains(key);
        }

        @Override
        public Editor edit() {
            // Returns the same editor on every call, so edits from separate edit() calls
            // accumulate in one batch.
            return mEditor;
        }

        @Override
        public Map<String, ?> getAll() {
            return mSharedPref.getAll();
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return mSharedPref.getBoolean(key, defValue);
        }

        @Override
        public float getFloat(String key, float defValue) {
            return mSharedPref.getFloat(key, defValue);
        }

        @Override
        public int getInt(String key, int defValue) {
            return mSharedPref.getInt(key, defValue);
        }

        @Override
        public long getLong(String key, long defValue) {
            return mSharedPref.getLong(key, defValue);
        }

        @Nullable
        @Override
        public String getString(String key, @Nullable String defValue) {
            return mSharedPref.getString(key, defValue);
        }

        @Nullable
        @Override
        public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
            return mSharedPref.getStringSet(key, defValues);
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            mSharedPref.registerOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            mSharedPref.unregisterOnSharedPreferenceChangeListener(listener);
        }

        @VisibleForTesting
        static class UncommitableEditor implements Editor {
            private Editor mEditor;

            UncommitableEditor(Editor editor) {
                mEditor = editor;
            }

            @Override
            public void apply() {
                // The helper commits after each step together with the new version, so a migrator
                // committing on its own could split its edits from that version.
                throw new UnsupportedOperationException("Do not call apply, it is taken care of");
            }

            @Override
            public Editor clear() {
                return mEditor.clear();
            }

            @Override
            public boolean commit() {
                throw new UnsupportedOperationException("Do not call commit, it is taken care of");
            }

            @Override
            public Editor putBoolean(String key, boolean value) {
                return mEditor.putBoolean(key, value);
            }

            @Override
            public Editor putFloat(String key, float value) {
                return mEditor.putFloat(key, value);
            }

            @Override
            public Editor putInt(String key, int value) {
                return mEditor.putInt(key, value);
            }

            @Override
            public Editor putLong(String key, long value) {
                return mEditor.putLong(key, value);
            }

            @Override
            public Editor putString(String key, @Nullable String value) {
                return mEditor.putString(key, value);
            }

            @Override
            public Editor putStringSet(String key, @Nullable Set<String> values) {
                return mEditor.putStringSet(key, values);
            }

            @Override
            public Editor remove(String key) {
                return mEditor.remove(key);
            }
        }
    }
}
