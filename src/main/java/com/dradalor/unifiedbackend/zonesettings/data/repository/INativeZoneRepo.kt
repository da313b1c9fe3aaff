/*
 * Contract that returns a leap-model zone by href as a nullable value rather than a Result, plus a
 * non-suspending warm-dim call.
 */
package com.dradalor.unifiedbackend.zonesettings.data.repository

import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.url.ZoneHref

interface INativeZoneRepo {
    suspend fun getUnwrapped(href: ZoneHref): IZone?
    fun goToWarmDim(
        zoneHref: String,
        curveDimmingHref: String?,
        level: Short?
    )
}
