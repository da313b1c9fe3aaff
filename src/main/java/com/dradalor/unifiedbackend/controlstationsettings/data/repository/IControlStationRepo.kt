/*
 * Adds listing every control station associated with an area to the single-station lookup, rename
 * and delete contracts.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.repository

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.daugo.deletedevice.IDeleteControlStationRepo

interface IControlStationRepo : IControlStationDataRepo, IDeleteControlStationRepo {
    suspend fun readAllInArea(areaHref: AreaHref): Result<List<ControlStationModel>>
}
