package com.dradalor.leap.datamodel

import com.dradalor.leap.color.HSVParameterModel
import com.dradalor.leap.logger.Logger

/**
 * The private constructor forces range checks through createHSVDataModel. Both bounds are
 * inclusive.
 */
class HSVDataModel private constructor(val hue: Float, val saturation: Float) {
    companion object {
        /**
         * Creates an HSVDataModel object
         * @param hue [0.0, 360.0]
         * @param saturation [0.0, 100.0]
         * @return HSVDataModel object, or null if a value is out of range
         */
        fun createHSVDataModel(hue: Float, saturation: Float): HSVDataModel? {
            var hsvDataModel: HSVDataModel? = null

            // Hue is checked first, so if both are out of range only the hue error is logged. NaN
            // fails either check.
            if (hue !in 0.0f..360.0f) {
                Logger.error("Invalid hue passed to create HSVDataModel")
            } else if (saturation !in 0.0f..100.0f) {
                Logger.error("Invalid saturation passed to create HSVDataModel")
            } else {
                hsvDataModel = HSVDataModel(hue, saturation)
            }
            return hsvDataModel
        }
    }

    internal fun toHSVParameterModel() = HSVParameterModel.createHSVParameterModel(hue, saturation)
}
