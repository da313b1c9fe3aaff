/*
 * Declares one insert operation for a zone data model, which may throw any Exception.
 */
package com.dradalor.unifiedbackend.adddevice.usecase

import com.dradalor.unifiedbackend.datamodel.ZoneDataModel

interface IZoneLocalDataSource {
    @Throws(Exception::class)
    fun insertZone(zoneDataModel: ZoneDataModel)
}
