/*
 * Sends a go-to-dimmed-level command for a zone by building a dimmed-level model from the optional
 * level and color tuning status, then creating a ZoneCommandBody at the zone's command processor
 * URL.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo

import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.ZoneCommand
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor
import com.dradalor.leap.zone.DimmedLevelParameterModel
import kotlinx.coroutines.CoroutineScope

class ZoneCommandRepo(private val leapDataSource: IZoneLeapDataSource, private val coroutineScope: CoroutineScope)  :
    IZoneCommandRepo {

    override suspend fun goToDimmed(
        zoneHref: ZoneHref,
        level: Int?,
        colorTuningStatus: ColorTuningStatus?
    ) {
        val dimmedLevelParameterModel =
            DimmedLevelParameterModel.createDimmedLevelModel(level, colorTuningStatus)
        // A null model means no request is made and goToDimmed returns normally, so callers get no
        // signal that nothing was sent.
        if(dimmedLevelParameterModel == null)
            return
        leapDataSource.create(
            url = ZoneHrefCommandprocessor(zoneHref),
            body = ZoneCommandBody(
                ZoneCommand.GoToDimmedLevel(
                    dimmedLevelParameterModel
                )
            )
        )
    }
}
