/*
 * Carries the operating modes, fan modes, dual set-point ranges and optional schedules of a
 * dual-set-point HVAC zone. Three of these members override IHvacProperties, and encoding goes
 * through DualSetPointHvacPropertiesSerializer.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import kotlinx.serialization.Serializable

@Serializable(with = DualSetPointHvacPropertiesSerializer::class)
class DualSetPointHvacProperties(
    override val operatingModes: List<OperatingMode>,
    override val fanModes: List<FanMode>,
    val dualSetPointRanges: List<DualSetPointRange>,
    override val schedules: LeapSchedules?,
) : IHvacProperties
