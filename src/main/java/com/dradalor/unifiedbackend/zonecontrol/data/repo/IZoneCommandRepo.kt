/*
 * Contract for sending a zone a dimmed-level command built from an optional level and an optional
 * color tuning status, returning nothing.
 */
package com.dradalor.unifiedbackend.zonecontrol.data.repo

import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.common.url.ZoneHref

interface IZoneCommandRepo {
    suspend fun goToDimmed(
        zoneHref: ZoneHref,
        level: Int?,
        colorTuningStatus: ColorTuningStatus?
    )
}
