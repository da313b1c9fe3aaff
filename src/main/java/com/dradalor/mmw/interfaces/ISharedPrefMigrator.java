/*
 * Applies a migration to the given SharedPreferences and returns an int.
 */
package com.dradalor.mmw.interfaces;

import android.content.SharedPreferences;

public interface ISharedPrefMigrator {

    int applyMigration(SharedPreferences sPref);
}
