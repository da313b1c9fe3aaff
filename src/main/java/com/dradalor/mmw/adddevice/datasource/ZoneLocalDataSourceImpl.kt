/*
 * Builds a new Zone row from a ZoneDataModel and inserts it. When the zone names a parent Area
 * that can be loaded, that area's zones are reset first.
 */
package com.dradalor.mmw.adddevice.datasource

import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.unifiedbackend.adddevice.usecase.IZoneLocalDataSource
import com.dradalor.unifiedbackend.datamodel.ZoneDataModel
import com.dradalor.unifiedbackend.enum_.ZoneCategoryType

class ZoneLocalDataSourceImpl : IZoneLocalDataSource {
    @Throws(Exception::class)
    override fun insertZone(
        zoneDataModel: ZoneDataModel,
    ) {
        val zone = Zone(zoneDataModel.href.url).apply {
            name = zoneDataModel.name
            areaHref = zoneDataModel.associatedArea?.url

            // check parent Area and clear to inform zones changed
            areaHref?.let { zoneAreaHref ->
                Area.load(zoneAreaHref)?.resetZones()
            }

            // A missing category maps to UNKNOWN and isLight defaults to false, so both fields are
            // always set.
            val categoryType = zoneDataModel.category?.type ?: ZoneCategoryType.UNKNOWN
            zoneCategoryType = ZoneCategoryTypeEnum.from(categoryType).name
            isLight = zoneDataModel.category?.isLight ?: false
        }
        zone.insert()
    }
}
