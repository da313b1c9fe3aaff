/*
 * Holds optional float values serialized under the keys "F" and "C", each decoded through
 * FloatSerializer, and returns the one matching a given scale.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.common.serializer.FloatSerializer
import com.dradalor.leap.zone.hvac.constants.TemperatureScale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TemperatureScaleFloatModel(
    @Serializable(with = FloatSerializer::class) @SerialName("F") val f: Float? = null,
    @Serializable(with = FloatSerializer::class) @SerialName("C") val c: Float? = null
) {
    /**
     * The result is null when that scale's key was absent, since both fields default to null.
     */
    fun getTemperatureUnitRange(temperatureScale: TemperatureScale) = when (temperatureScale) {
        TemperatureScale.Fahrenheit -> f
        TemperatureScale.Celsius -> c
    }
}
