/*
 * Zone type joining this package's ILeapZone with the zone package's HVAC interface, requiring
 * IHvacProperties.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.IHvacProperties

interface ILeapHvacZone : ILeapZone, com.dradalor.unifiedbackend.leap.zone.ILeapHvacZone {
    override val hvacProperties: IHvacProperties
}
