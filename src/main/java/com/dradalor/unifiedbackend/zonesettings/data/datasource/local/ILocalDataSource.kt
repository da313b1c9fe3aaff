package com.dradalor.unifiedbackend.zonesettings.data.datasource.local

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData

/**
 * Abstracts reading and writing to a local database
 */
interface ILocalDataSource {
    /**
     * Returns the local db entity that corresponds with the given zoneHref, or null
     * if does not exist
     */
    fun getZoneData(zoneHref: String): ZoneCacheData?

    /**
     * Sets a value for the zone in the local data source
     * @param zoneHref the key to upsert to
     * @param zoneIcon the data model to upsert
     */
    fun setZoneIcon(zoneHref: String, zoneIcon: DomainObjectIcon) : Boolean

    /**
     * Sets a zone name for the zone in the local data source
     * @param zoneHref the key to upsert to
     * @param zoneName for a new zone name
     */
    fun setZoneName(zoneHref: String, zoneName: String) : Boolean
}
