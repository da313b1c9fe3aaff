/*
 * Contract for writing a set of icon preferences that reports one Boolean result.
 */
package com.dradalor.unifiedbackend.iconpreferences.migrations

import com.dradalor.unifiedbackend.iconpreferences.tables.Preference

interface IIconPreferencesNativeMigrator {
    suspend fun setIconPreferences(data: Set<Preference>): Boolean
}
