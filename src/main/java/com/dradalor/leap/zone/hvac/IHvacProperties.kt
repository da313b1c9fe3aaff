/*
 * Exposes optional schedules and non-null lists of operating modes and fan modes.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode

interface IHvacProperties {
    val schedules: Schedules?
    val operatingModes: List<OperatingMode>
    val fanModes: List<FanMode>
}
