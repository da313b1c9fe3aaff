/*
 * Applied to a zone map, returns the zone under the captured href, or null when absent.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ZoneHref

internal class ZoneLookup(val zoneHref: ZoneHref): (MutableZoneMap) -> DaugoZone? {
    override fun invoke(map: MutableZoneMap) : DaugoZone? {
        return map.get(zoneHref)
    }
}
