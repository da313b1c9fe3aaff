/*
 * Common base for zone statuses, each of which carries its zone's reference.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.url.ZoneHref

interface ILeapZoneStatus {
    val zoneHref: ZoneHref
}
