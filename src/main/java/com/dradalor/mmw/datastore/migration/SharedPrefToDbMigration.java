/*
 * Contract for moving values from SharedPreferences into database storage.
 */
package com.dradalor.mmw.datastore.migration;

import android.content.SharedPreferences;

public interface SharedPrefToDbMigration {

    void migrate(SharedPreferences sharedPreferences);

}
