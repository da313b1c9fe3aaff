/*
 * Contract for fetching a device's zone controllers from its href, as a Result that carries either
 * the list or a failure.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController

interface IZoneControllerRepo {
    suspend fun getZoneControllers(deviceHref: DeviceHref): Result<List<ZoneController>>
}
