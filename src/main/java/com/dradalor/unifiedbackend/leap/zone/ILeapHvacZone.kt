/*
 * A read-only view of an HVAC zone: its zone reference, name and HVAC properties.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.zone.hvac.IHvacProperties

interface ILeapHvacZone {
    val href: ZoneHref
    val hvacProperties: IHvacProperties
    val name: String
}
