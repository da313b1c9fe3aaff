/*
 * Exposes HVAC state as four nullable read-only properties: a single operating mode and fan mode,
 * plus lists of operating statuses and temperatures.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus

interface HvacStatus {
    val operatingMode: OperatingMode?
    val operatingStatuses: List<OperatingStatus>?
    val fanMode: FanMode?
    val currentTemperatureList: List<Temperature>?
}
