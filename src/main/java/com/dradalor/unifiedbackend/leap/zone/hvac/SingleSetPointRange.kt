package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale

/**
 * A set point range together with the temperature scale it is expressed in.
 */
class SingleSetPointRange(
    val range: SetPointUnitRange,
    val scale: TemperatureScale
)
