/*
 * Implements IHvacProperties with an added list of DualSetPointRange values; encoding and decoding
 * are delegated to DualSetPointHvacPropertiesSerializer.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import kotlinx.serialization.Serializable

@Serializable(with = DualSetPointHvacPropertiesSerializer::class)
class DualSetPointHvacProperties(
    override val operatingModes: List<OperatingMode>,
    override val fanModes: List<FanMode>,
    val dualSetPointRanges: List<DualSetPointRange>,
    override val schedules: Schedules?,
) : IHvacProperties
