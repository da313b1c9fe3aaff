/*
 * Builds a serializable level and tilt pair that callers can only get through a validating
 * factory; each value is optional but must lie in 0..100, and bad input is logged and yields null.
 */
package com.dradalor.leap.zone

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.Serializable

@Serializable
class ShadeWithTiltLevelParameterModel private constructor(val Level: Int? = null, val Tilt: Int? = null) {
    companion object {
        private const val MIN_LEVEL = 0
        private const val MAX_LEVEL = 100

        private const val MIN_TILT = 0
        private const val MAX_TILT = 100

        fun createModel(level: Int? = null, tilt: Int? = null): ShadeWithTiltLevelParameterModel? {
            if (level != null && level !in MIN_LEVEL..MAX_LEVEL) {
                Logger.error("shade level of $level out of range $MIN_LEVEL..$MAX_LEVEL")
                return null
            }
            if (tilt != null && tilt !in MIN_TILT..MAX_TILT) {
                Logger.error("tilt of $tilt out of range $MIN_TILT..$MAX_TILT")
                return null
            }
            // Either value may be left out alone, so createModel(level = 40) gives Level 40 with
            // Tilt null, but a call with neither is rejected.
            if (level == null && tilt == null) {
                Logger.error("shade level and tilt cannot both be null")
                return null
            }
            return ShadeWithTiltLevelParameterModel(level, tilt)
        }
    }
}
