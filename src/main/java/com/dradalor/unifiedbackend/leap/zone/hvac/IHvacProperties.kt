package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode

/**
 * Schedules may be null. The mode lists are non-null but may be empty.
 */
interface IHvacProperties {
    val schedules: LeapSchedules?
    val operatingModes: List<OperatingMode>
    val fanModes: List<FanMode>
}
