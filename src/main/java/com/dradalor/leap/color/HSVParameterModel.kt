/*
 * Holds a hue and saturation pair serialized as "Hue" and "Saturation"; the private constructor
 * leaves the companion factory as the only way to build one, and it logs an error and returns null
 * for an out-of-range value.
 */
package com.dradalor.leap.color

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class HSVParameterModel private constructor(
    @SerialName("Hue")
    var hue: Float = 0.0f,
    @SerialName("Saturation")
    var saturation: Float = 0.0f
) {
    companion object {
        fun createHSVParameterModel(hue: Float, saturation: Float): HSVParameterModel? {
            var model: HSVParameterModel? = null
            // Both ranges are inclusive, so a hue of 360.0 passes while 360.1 or NaN fails. Hue is
            // checked first, so when both values are invalid only the hue error is logged.
            if (hue !in 0.0f..360.0f) {
                Logger.error("Invalid hue passed to create HSVParameterModel")
            } else if (saturation !in 0.0f..100.0f) {
                Logger.error("Invalid saturation passed to create HSVParameterModel")
            } else {
                model = HSVParameterModel(hue, saturation)
            }
            return model
        }
    }
}
