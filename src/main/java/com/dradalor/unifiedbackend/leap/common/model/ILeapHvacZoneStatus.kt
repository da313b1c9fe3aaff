/*
 * Zone status carrying an ILeapHvacStatus alongside the zone's link.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.ILeapHvacStatus

interface ILeapHvacZoneStatus : ILeapZoneStatus {
    val status: ILeapHvacStatus
}
