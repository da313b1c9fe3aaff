/*
 * Holds optional heating and cooling values in one temperature scale, and wraps each non-null
 * value into a Temperature tagged with that scale.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale

class DualSetPoint(
    val scale: TemperatureScale,
    val heating: Float?,
    val cooling: Float?
) {
    /**
     * A new Temperature is built on each read, and the result is null whenever heating is null.
     */
    val heatingTemperature: Temperature?
        get() = heating?.let { Temperature(scale, it) }

    val coolingTemperature: Temperature?
        get() = cooling?.let { Temperature(scale, it) }
}
