/*
 * Holds one value per temperature scale under the JSON keys F and C, either of which may be
 * absent, and looks it up by scale.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TemperatureScaleModel<T>(
    @SerialName("F") val fahrenheit: T? = null,
    @SerialName("C") val celsius: T? = null
) {
    /**
     * Returns null when the key for the requested scale was missing.
     */
    fun getTemperatureUnitRange(temperatureScale: TemperatureScale): T? {
        return when (temperatureScale) {
            TemperatureScale.Fahrenheit -> fahrenheit
            TemperatureScale.Celsius -> celsius
        }
    }
}
