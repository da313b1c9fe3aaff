/*
 * Holds heating and cooling set point ranges for one temperature scale, plus a delta.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale

class DualSetPointRange(
    val heat: SetPointUnitRange,
    val cool: SetPointUnitRange,
    val scale: TemperatureScale,
    val delta: Float
)
