/*
 * Shared contract for zone status models, whose only common field is the zone href.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

interface IZoneStatus {
    val zoneHref: ZoneHref
}
