package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.Serializable

/**
 * The constructor is private, so code outside the class can only get instances through
 * createLevelModel.
 */
@Serializable
class DimmedLevelParameterModel private constructor(
    val Level: Int
) {
    companion object {
        private const val MAX_BRIGHTNESS: Int = 100
        private const val MIN_BRIGHTNESS: Int = 0

        /**
         * Static factory method for creating an instance of DimmedLevelParameterModel
         * @param brightness value between MIN_BRIGHTNESS and MAX_BRIGHTNESS
         * @return instance of DimmedLevelParameterModel with the brightness value that was passed in, or null if it is out of range
         */
        fun createLevelModel(brightness: Int): DimmedLevelParameterModel? {
            // The range is inclusive: 0 and 100 are accepted, while -1 or 101 log an error and
            // return null.
            if (brightness in MIN_BRIGHTNESS..MAX_BRIGHTNESS) {
                return DimmedLevelParameterModel(brightness)
            } else {
                Logger.error("brightness out of range")
                return null
            }
        }
    }
}
