/*
 * Implements IZoneStatus with the zone href alone, holding no level field.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

data class UnknownZoneStatus(
    override val zoneHref: ZoneHref
) : IZoneStatus
