/*
 * Two temperature scales, serialized by kotlinx.serialization under their constant names.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class TemperatureScale {
    Fahrenheit,
    Celsius
}
