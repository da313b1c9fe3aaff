/*
 * Extends HvacProperties with optional schedules and declares non-null lists of supported
 * operating and fan modes.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode

interface IHvacProperties : HvacProperties {
    val schedules: LeapSchedules?
    override val operatingModes: List<OperatingMode>
    override val fanModes: List<FanMode>
}
