/*
 * Reads the zone stored under the captured href from the given map and returns null when there is
 * no entry.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ZoneHref

internal class ZoneLookupLocked(val zoneHref: ZoneHref): (MutableZoneMap) -> DaugoZone? {
    override fun invoke(map: MutableZoneMap) : DaugoZone? {
        return map.get(zoneHref)
    }
}
