package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

/**
 * A [SetPointUnitRange] and the [TemperatureScale] unit it represents.
 */
class SingleSetPointRange(
    val range: SetPointUnitRange,
    val scale: TemperatureScale
)
