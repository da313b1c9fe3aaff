/*
 * Sends dimmer commands to a zone through the zone data source: raise, lower, stop and goTo each
 * create a ZoneCommand at the zone's commandprocessor URL and reduce the response to Result<Unit>.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo

import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.ZoneCommand
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.DimmedLevelParameterModel

class DimmedZoneControlRepo(private val dataSource: IZoneLeapDataSource) : IDimmedZoneControlRepo {
    /**
     * map { } drops the response value and keeps only success, or the data source's failure passed
     * through unchanged.
     */
    override suspend fun raise(zoneHref: ZoneHref): Result<Unit> =
        dataSource.create(
            url = zoneHref.commandprocessor,
            body = ZoneCommandBody(ZoneCommand.Raise)
        ).map { }

    override suspend fun lower(zoneHref: ZoneHref): Result<Unit> =
        dataSource.create(
            url = zoneHref.commandprocessor,
            body = ZoneCommandBody(ZoneCommand.Lower)
        ).map { }

    override suspend fun stop(zoneHref: ZoneHref): Result<Unit> =
        dataSource.create(
            url = zoneHref.commandprocessor,
            body = ZoneCommandBody(ZoneCommand.Stop)
        ).map { }

    override suspend fun goTo(zoneHref: ZoneHref, level: Int): Result<Unit> =
        DimmedLevelParameterModel.createDimmedLevelModel(level)?.let {
            dataSource.create(
                url = zoneHref.commandprocessor,
                body = ZoneCommandBody(ZoneCommand.GoToDimmedLevel(it))
            ).map { }
        } ?: Result.failure(IllegalArgumentException("invalid brightness"))
}
