package com.dradalor.unifiedbackend.zonesettings.data.datasource.local

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData

/**
 * Query based Interface to check which zone details to display
 */
interface IZoneRepoCache {
    /**
     * Gets the stored value for the zone
     */
    fun getZoneData(zoneHref: String): ZoneCacheData?

    /**
     * Sets the value for icon for zone in preference file
     */
    fun setZoneIcon(zoneHref: String, zoneIcon: DomainObjectIcon) : Boolean

    /**
     * Sets the value for zone name in the preference file
     */
    fun setZoneName(zoneHref: String, zoneName: String) : Boolean
}
