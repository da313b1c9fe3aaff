package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

/**
 * A heating and a cooling set point, both given in the same temperature scale.
 * Either set point may be null.
 */
class DualSetPoint(
    val scale: TemperatureScale,
    val heating: Float?,
    val cooling: Float?,
) {
    /**
     * Both getters build a new Temperature on every read and are null when their set point is
     * null.
     */
    val coolingTemperature: Temperature? get() = cooling?.let { Temperature(scale, it) }
    val heatingTemperature: Temperature? get() = heating?.let { Temperature(scale, it) }
}
