/*
 * Generic form of the scale pair: holds an optional value of type T under "F" and "C" and returns
 * the one for a given scale, or null if it was not set.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TemperatureScaleModel<T>(
    @SerialName("F") val f: T? = null,
    @SerialName("C") val c: T? = null
) {
    fun getTemperatureUnitRange(temperatureScale: TemperatureScale) = when (temperatureScale) {
        TemperatureScale.Fahrenheit -> f
        TemperatureScale.Celsius -> c
    }
}
