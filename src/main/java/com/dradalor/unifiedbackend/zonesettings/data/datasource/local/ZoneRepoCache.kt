package com.dradalor.unifiedbackend.zonesettings.data.datasource.local

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.iconpreferences.IconPreferences
import com.dradalor.unifiedbackend.persistence.ITransacterWrapper
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData
import kotlinx.coroutines.runBlocking

/**
 * Implementation of [IZoneRepoCache] with key value pair that is
 * the link for the zone, the value being zone name, icon details. Icons are stored in a sqlDelight
 * database with the use of [runBlocking], the operation being performed synchronously
 */
class ZoneRepoCache(
    private val localDataSource: ILocalDataSource,
    private val iconDataSource: ITransacterWrapper<IconPreferences>
) : IZoneRepoCache {
    override fun getZoneData(zoneHref: String): ZoneCacheData? {
        // Without a local entry, returns null before any icon query, even if an icon is stored.
        val zoneData: ZoneCacheData = localDataSource.getZoneData(zoneHref) ?: return null
        val iconPreferences = runBlocking {
            // A failed query or empty result gives a null icon; local data is still returned.
            iconDataSource.query { preferenceQueries.getPreference(zoneHref) }.getOrNull()
                ?.firstOrNull()
        }

        return zoneData.copy(iconPreferences)
    }

    override fun setZoneIcon(zoneHref: String, zoneIcon: DomainObjectIcon): Boolean =
        runBlocking {
            val result = iconDataSource.exec {
                preferenceQueries.setPreference(href = zoneHref, icon = zoneIcon)
            }
            // exec returning null counts as success; any non-null value is reported as false.
            result == null
        }

    override fun setZoneName(zoneHref: String, zoneName: String): Boolean {
        return localDataSource.setZoneName(zoneHref, zoneName)
    }
}
