/*
 * The two temperature units, Fahrenheit and Celsius, each serialized as its constant name.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class TemperatureScale {
    Fahrenheit,
    Celsius,
}
