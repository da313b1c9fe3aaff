/*
 * Declares suspending reads and writes of a stored icon choice, keyed by href.
 */
package com.dradalor.unifiedbackend.iconpreferences

interface IIconPreferenceRepo {
    suspend fun getIconPreference(href: String): DomainObjectIcon?
    suspend fun setIconPreference(href: String, icon: DomainObjectIcon?): Boolean
}
