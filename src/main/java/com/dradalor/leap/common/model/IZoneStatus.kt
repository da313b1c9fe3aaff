/*
 * Base contract for zone statuses, which identifies the zone only by its href.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref

interface IZoneStatus {
    val zoneHref: ZoneHref
}
