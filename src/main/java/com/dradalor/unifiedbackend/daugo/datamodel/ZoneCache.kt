/*
 * Puts a non-null zone into the map under its own href and returns the zone. A null is returned
 * with the map unchanged.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

internal object ZoneCache: (MutableZoneMap, DaugoZone?) -> DaugoZone? {
    override fun invoke(map: MutableZoneMap, zone: DaugoZone?) : DaugoZone? {
        if (zone != null) map.put(zone.href, zone)
        return zone
    }
}
