/*
 * Keeps one icon choice per href in a wrapped SQLDelight database and reports each write's outcome
 * as a Boolean. Each suspend method runs a single statement through the wrapper. Each Sync variant
 * blocks the calling thread with runBlocking until its suspend counterpart finishes. Passing a
 * null icon clears the stored choice.
 */
package com.dradalor.unifiedbackend.iconpreferences

import com.dradalor.unifiedbackend.persistence.ITransacterWrapper
import kotlinx.coroutines.runBlocking

class IconPreferenceRepo(private val dataSource: ITransacterWrapper<IconPreferences>) :
    IconPreferenceHelper,
    IIconPreferenceRepo {

    internal suspend fun deleteIconPreference(href: String): Boolean {
        val failedString =
            dataSource.exec {
                preferenceQueries.removePreference(href)
            }

        // The exec result is treated as a failure message, so only null counts as success.
        return failedString == null
    }

    override fun deleteIconPreferenceSync(href: String): Boolean = runBlocking {
        deleteIconPreference(href)
    }

    override suspend fun getIconPreference(href: String): DomainObjectIcon? {
        val icons =
            dataSource.query {
                preferenceQueries.getPreference(href)
            }.getOrNull()

        return icons?.firstOrNull()
    }

    override fun getIconPreferenceSync(href: String): DomainObjectIcon? = runBlocking {
        getIconPreference(href)
    }

    override suspend fun setIconPreference(href: String, icon: DomainObjectIcon?): Boolean {
        icon ?: return deleteIconPreference(href)

        val failedString =
            dataSource.exec {
                preferenceQueries.setPreference(href, icon)
            }

        return failedString == null
    }

    override fun setIconPreferenceSync(href: String, icon: DomainObjectIcon?): Boolean = runBlocking {
        setIconPreference(href, icon)
    }
}
