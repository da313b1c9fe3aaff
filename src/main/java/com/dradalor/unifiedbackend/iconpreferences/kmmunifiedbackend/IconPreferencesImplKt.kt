/*
 * Entry points on the IconPreferences class object. newInstance wraps a driver and adapter in
 * IconPreferencesImpl, and schema exposes its Schema for creating or migrating the database.
 */
package com.dradalor.unifiedbackend.iconpreferences.kmmunifiedbackend

import com.dradalor.unifiedbackend.iconpreferences.IconPreferences
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public fun KClass<IconPreferences>.newInstance(driver: SqlDriver, preferenceAdapter: Preference.Adapter): IconPreferences =
    IconPreferencesImpl(driver, preferenceAdapter)

public val KClass<IconPreferences>.schema: SqlDriver.Schema
  get() = IconPreferencesImpl.Schema
