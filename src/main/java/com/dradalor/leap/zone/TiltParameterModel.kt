/*
 * Serializable model that carries a tilt value under the key "Tilt". Its private constructor means
 * code builds it through the companion factory, which accepts only 0 to 100 inclusive.
 */
package com.dradalor.leap.zone

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TiltParameterModel private constructor(
    @SerialName("Tilt")
    val tilt: Int? = null,
) {
    companion object {

        private const val MIN_TILT = 0
        private const val MAX_TILT = 100

        fun createTiltModel(tilt: Int): TiltParameterModel? {
            var tiltParameterModel: TiltParameterModel? = null
            // Both bounds are inclusive, so 0 and 100 each yield a model, while -1 or 101 log an
            // error and return null.
            if (tilt in MIN_TILT..MAX_TILT) {
                tiltParameterModel = TiltParameterModel(tilt = tilt)
            } else {
                Logger.error("tilt of $tilt out of range $MIN_TILT..$MAX_TILT")
            }
            return tiltParameterModel
        }
    }
}
