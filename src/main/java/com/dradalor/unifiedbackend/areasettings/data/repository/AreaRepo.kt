/*
 * Serves area data by forwarding two reads and a rename to the injected IAreaLeapDataSource, and
 * returns each outcome as a Result. The reads pass their response through flatten, while the
 * rename unwraps the area from the update response body.
 */
package com.dradalor.unifiedbackend.areasettings.data.repository

import com.dradalor.leap.common.leapdatasource.IAreaLeapDataSource
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.AreaUpdateModel
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaUrl

class AreaRepo(
    private val dataSource: IAreaLeapDataSource
) : IAreaRepo {

    override suspend fun getAllAreas(): Result<List<Area>> =
        dataSource.read(AreaUrl).flatten()

    /**
     * Reads the summary link under the given area's childarea, whereas getAllAreas reads the
     * top-level AreaUrl.
     */
    override suspend fun getChildAreas(areaHref: AreaHref): Result<List<AreaSummary>> =
        dataSource.read(areaHref.childarea.summary).flatten()

    /**
     * mapCatching turns the thrown LeapUnrecoverableError into a failed Result, so a response with
     * no body or no value fails instead of yielding null.
     */
    override suspend fun updateAreaName(
        areaHref: AreaHref,
        newName: String
    ): Result<Area> = dataSource.update(areaHref, body = AreaUpdateBody(AreaUpdateModel(newName))).mapCatching { response ->
        response.body?.value ?: throw LeapUnrecoverableError(Exception("missing body in area update response"))
    }
}
