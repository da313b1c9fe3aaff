/*
 * Declares the one zone-controller operation of a LEAP data source: a paged read of the
 * ZoneControllerModel items at a device's zone-controller URL, wrapped in kotlin.Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.url.DeviceHrefZonecontroller

import kotlin.Result

interface IZoneControllerLeapDataSource : IConnectionDataSource {
  suspend fun read(
    url: DeviceHrefZonecontroller
  ): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>
}
