/*
 * Builds a serializable level and tilt pair where each factory sets one value from its argument
 * and the other to 0; the argument must lie in 0..100, or the error is logged and null returned.
 */
package com.dradalor.leap.zone

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.Serializable

@Serializable
class ShadeWithTiltWhenClosedLevelParameterModel private constructor(val Level: Int? = null, val Tilt: Int? = null) {
    companion object {
        private const val MIN_LEVEL = 0
        private const val MAX_LEVEL = 100

        private const val MIN_TILT = 0
        private const val MAX_TILT = 100

        fun createLevelModel(level: Int): ShadeWithTiltWhenClosedLevelParameterModel? {
            return if (level in MIN_LEVEL..MAX_LEVEL) {
                // Tilt is fixed at 0 here, so createLevelModel(75) gives Level 75 and Tilt 0,
                // while createLevelModel(101) logs and returns null.
                ShadeWithTiltWhenClosedLevelParameterModel(level, 0)
            } else {
                Logger.error("shade level of $level out of range $MIN_LEVEL..$MAX_LEVEL")
                null
            }
        }

        fun createTiltModel(tilt: Int): ShadeWithTiltWhenClosedLevelParameterModel? {
            return if (tilt in MIN_TILT..MAX_TILT) {
                ShadeWithTiltWhenClosedLevelParameterModel(0, tilt)
            } else {
                Logger.error("tilt of $tilt out of range $MIN_TILT..$MAX_TILT")
                null
            }
        }
    }
}
