/*
 * Holds a single-set-point HVAC's allowed operating modes, fan modes and optional schedules, plus
 * one set-point range per temperature scale, and is decoded through
 * SingleSetPointHvacPropertiesSerializer.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SingleSetPointHvacPropertiesSerializer::class)
class SingleSetPointHvacProperties(
    override val operatingModes: List<OperatingMode>,
    override val fanModes: List<FanMode>,
    val singleSetPointRanges: List<SingleSetPointRange>,
    override val schedules: LeapSchedules?
) : IHvacProperties {
}
