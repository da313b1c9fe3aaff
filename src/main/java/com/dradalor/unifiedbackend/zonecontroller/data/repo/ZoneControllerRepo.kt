/*
 * Fetches a device's zone controllers by reading its zonecontroller href through the injected data
 * source, then converting the flattened response into ZoneController models.
 */
package com.dradalor.unifiedbackend.zonecontroller.data.repo

import com.dradalor.leap.common.leapdatasource.IZoneControllerLeapDataSource
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IZoneControllerRepo
import com.dradalor.unifiedbackend.zonecontrol.data.repo.transformer.ZoneControllersTransformer
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController

open class ZoneControllerRepo(
    private val zoneDataSource: IZoneControllerLeapDataSource,
) : IZoneControllerRepo {
    /**
     * A failed read stays a failure in the returned Result, and only a successful value reaches
     * the transformer, which is created anew on each call.
     */
    override suspend fun getZoneControllers(deviceHref: DeviceHref): Result<List<ZoneController>> =
        zoneDataSource.read(deviceHref.zonecontroller).flatten()
            .map { ZoneControllersTransformer().toData(it) }
}
