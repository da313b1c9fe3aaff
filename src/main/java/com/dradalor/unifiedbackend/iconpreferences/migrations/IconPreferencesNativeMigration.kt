/*
 * Writes icon preferences one call at a time through the transacter wrapper to satisfy the native
 * migrator contract.
 */
package com.dradalor.unifiedbackend.iconpreferences.migrations

import com.dradalor.unifiedbackend.iconpreferences.IconPreferences
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.dradalor.unifiedbackend.persistence.ITransacterWrapper

class IconPreferencesNativeMigration(
  private val txrWrapper: ITransacterWrapper<IconPreferences>,
) : IIconPreferencesNativeMigrator {

  override suspend fun setIconPreferences(data: Set<Preference>): Boolean {
    // The count starts at 0 and goes up by one for each write whose exec result is non-null; the
    // method returns true only if the count is still 0 at the end, so an empty set gives true.
    return data.fold(0) { acc, pref ->
      txrWrapper.exec {
        preferenceQueries.setPreference(
          href = pref.href,
          icon = pref.icon
        )
      }?.let {
        acc + 1
      } ?: run {
        acc
      }
    } == 0
  }
}
