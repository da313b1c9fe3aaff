/*
 * Describes the capabilities of a zone with a single set point: its operating modes, fan modes,
 * set point ranges and optional schedules.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through SingleSetPointHvacPropertiesSerializer instead of generated
 * code.
 */
@Serializable(with = SingleSetPointHvacPropertiesSerializer::class)
class SingleSetPointHvacProperties(
    override val operatingModes: List<OperatingMode>,
    override val fanModes: List<FanMode>,
    val singleSetPointRanges: List<SingleSetPointRange>,
    override val schedules: Schedules?,

    ) : IHvacProperties {
}
