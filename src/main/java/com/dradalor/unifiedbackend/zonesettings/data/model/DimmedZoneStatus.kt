/*
 * Pairs a zone href with a mutable level; changing level changes equals and hashCode.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

data class DimmedZoneStatus(
    override val zoneHref: ZoneHref,
    var level: Int
) : IZoneStatus
