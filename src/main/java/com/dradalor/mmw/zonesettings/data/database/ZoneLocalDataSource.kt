/*
 * Reads and edits locally stored zones by href through the generated Zone DAO, turning a stored
 * zone into ZoneCacheData for ILocalDataSource callers. Each method loads the zone itself, so
 * there is no shared state or call order, and a missing zone yields null or false.
 */
package com.dradalor.mmw.zonesettings.data.database

import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.ILocalDataSource
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData

class ZoneLocalDataSource : ILocalDataSource {

    /**
     * Returns null both when no zone is stored under the href and when its control type matches no
     * ZoneControlType constant; a missing name or area name becomes an empty string.
     */
    override fun getZoneData(zoneHref: String): ZoneCacheData? {
        var cacheData: ZoneCacheData? = null
        Zone.load(zoneHref)?.let { zone ->
            val controlType = zone.controlType
            val icon = IconHelper.getIconEnum(zone)
            val name = zone.name ?: ""
            val areaName = zone.areaName ?: ""
            try {
                val type = ZoneControlType.valueOf(controlType)
                cacheData = ZoneCacheData(icon, zoneHref, type, name, areaName)
            } catch (e: IllegalArgumentException) {
                LoggingManager.e(LOGGER_TAG, "Unexpected control type", e)
            }
        }
        return cacheData
    }

    /**
     * The return inside let exits the whole function with true, so false is reached only when
     * Zone.load finds nothing.
     */
    override fun setZoneIcon(zoneHref: String, zoneIcon: DomainObjectIcon): Boolean = Zone.load(zoneHref)?.let {
        it.icon = IconHelper.getIconName(zoneIcon)
        it.update()
        return true
    } ?: false

    override fun setZoneName(zoneHref: String, zoneName: String): Boolean = Zone.load(zoneHref)?.let {
        it.name = zoneName
        it.insert()
        return true
    } ?: false

}
