/*
 * Declares the SQLDelight database type for icon preferences, which exposes its generated queries
 * and supports transactions. The companion offers the generated schema for creating tables. It
 * also offers a factory that builds an instance from a driver and the column adapter for
 * Preference.
 */
package com.dradalor.unifiedbackend.iconpreferences

import com.dradalor.unifiedbackend.iconpreferences.kmmunifiedbackend.schema
import com.dradalor.unifiedbackend.iconpreferences.kmmunifiedbackend.newInstance
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.dradalor.unifiedbackend.iconpreferences.tables.PreferenceQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface IconPreferences : Transacter {
    val preferenceQueries: PreferenceQueries

    companion object {
        val schema: SqlDriver.Schema
            get() = IconPreferences::class.schema

        operator fun invoke(driver: SqlDriver, preferenceAdapter: Preference.Adapter): IconPreferences =
            IconPreferences::class.newInstance(driver, preferenceAdapter)
    }
}
