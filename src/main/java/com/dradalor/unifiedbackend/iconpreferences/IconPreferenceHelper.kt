/*
 * Declares non-suspending get, set and delete calls for an icon choice keyed by href.
 */
package com.dradalor.unifiedbackend.iconpreferences

interface IconPreferenceHelper {
    fun getIconPreferenceSync(href: String): DomainObjectIcon?

    fun setIconPreferenceSync(href: String, icon: DomainObjectIcon?): Boolean

    fun deleteIconPreferenceSync(href: String): Boolean
}
