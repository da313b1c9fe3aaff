package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.zone.hvac.ILeapHvacStatus

/**
 * The non-expanded LeapHvacZoneStatus only returns the [zoneHref].
 */
interface ILeapHvacZoneStatus : ILeapZoneStatus {
    /**
     * HVAC readings only; the zone itself is known just by zoneHref.
     */
    val status: ILeapHvacStatus
}
