/*
 * Pairs a reading with its scale and converts Fahrenheit to Celsius or back, building a new
 * instance only when the scale changes.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

class Temperature(val scale: TemperatureScale, val value: Float) {

    private fun cToF(value: Float): Float {
        return value * 1.8f + 32f
    }

    private fun fToC(value: Float): Float {
        // Example: 68 F gives (68 - 32) * 5 / 9 = 20 C.
        return (value - 32f) * 5f / 9f
    }

    fun convertScale(newScale: TemperatureScale): Temperature {
        return if (scale == TemperatureScale.Fahrenheit && newScale == TemperatureScale.Celsius) {
            Temperature(newScale, fToC(value))
        } else if (scale == TemperatureScale.Celsius && newScale == TemperatureScale.Fahrenheit){
            Temperature(newScale, cToF(value))
        } else {
            // A request for the same scale returns this instance itself.
            this
        }
    }
}
