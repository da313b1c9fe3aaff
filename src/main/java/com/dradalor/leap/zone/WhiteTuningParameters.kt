/*
 * Serializable model that carries a brightness value in its level property. Its private
 * constructor means code builds it through the companion factory, which rejects values outside 0
 * to 100 inclusive.
 */
package com.dradalor.leap.zone

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.Serializable

@Serializable
data class WhiteTuningParameters private constructor(
    val level: Int?,
) {
    companion object {

        private const val MIN_BRIGHTNESS = 0
        private const val MAX_BRIGHTNESS = 100

        fun createWhiteTuningModel(brightness: Int): WhiteTuningParameters? {
            var whiteTuningParameters: WhiteTuningParameters? = null
            // The range check is inclusive, so 100 yields a model with level 100, while 150 logs
            // an error and the factory returns null.
            if (brightness in MIN_BRIGHTNESS..MAX_BRIGHTNESS) {
                whiteTuningParameters = WhiteTuningParameters(level = brightness)
            } else {
                Logger.error("brightness of $brightness out of range $MIN_BRIGHTNESS..$MAX_BRIGHTNESS")
            }
            return whiteTuningParameters
        }
    }
}
