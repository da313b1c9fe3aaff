/*
 * Asks the model's zone repository for the href. A failed or null result yields null; otherwise
 * the zone is wrapped in a DaugoZone.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ZoneHref

internal suspend fun fetchZone(model: DaugoModel, zoneHref: ZoneHref) : DaugoZone? {
    val zoneResult = model.zoneRepo.get(zoneHref).getOrNull()
    return (zoneResult?.let { DaugoZone(zoneResult) })
}
