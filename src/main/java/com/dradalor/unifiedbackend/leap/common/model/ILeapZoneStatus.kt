/*
 * Base for the zone status types here, tying a status to its zone.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.ZoneHref

interface ILeapZoneStatus {
    val zoneHref: ZoneHref
}
