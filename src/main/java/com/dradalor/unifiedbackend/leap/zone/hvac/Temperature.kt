/*
 * Holds a temperature value tagged with its scale and converts it between Fahrenheit and Celsius.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale

class Temperature(val scale: TemperatureScale, val value: Float) {

    fun convertScale(newScale: TemperatureScale): Temperature {
        return if (scale == TemperatureScale.Fahrenheit && newScale == TemperatureScale.Celsius) {
            Temperature(newScale, fToC(value))
        } else if (scale == TemperatureScale.Celsius && newScale == TemperatureScale.Fahrenheit) {
            Temperature(newScale, cToF(value))
        } else {
            // A request for the same scale returns this very instance, not a copy.
            this
        }
    }

    private fun cToF(celsius: Float): Float {
        // For example, 20 C gives 20 * 1.8 + 32 = 68 F, and fToC maps 68 back to 20.
        return celsius * 1.8f + 32
    }

    private fun fToC(fahrenheit: Float): Float {
        return (fahrenheit - 32) * 5 / 9
    }
}
