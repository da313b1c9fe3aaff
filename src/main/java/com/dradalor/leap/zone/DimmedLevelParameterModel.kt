package com.dradalor.leap.zone

import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an DimmedLevel model used for updating a zone's dimmed level
 *
 * @param level Sets the brightness level of the zone
 * @param fadeTime The amount of time to take when fading to the target level
 * @param delayTime The amount of time to delay the targeted DimmedLevel
 * @param vibrancy Sets the target vibrancy
 * @param autoVibrancy Sets the target auto-vibrancy tick
 * @param colorTuningStatus Target color tuning status
 * @see [createDimmedLevelModel]
 */
@Serializable
class DimmedLevelParameterModel private constructor(
    @SerialName("Level")
    val level: Int? = null,
    @SerialName("FadeTime")
    val fadeTime: Duration? = null,
    @SerialName("DelayTime")
    val delayTime: Duration? = null,
    @SerialName("Vibrancy")
    val vibrancy: Float? = null,
    @SerialName("AutoVibrancy")
    val autoVibrancy: Float? = null,
    @SerialName("ColorTuningStatus")
    val colorTuningStatus: ColorTuningStatus? = null
) {
    companion object {
        /**
         * Out-of-range brightness gives null rather than throwing, so callers must handle null.
         * With both arguments null, every field of the model stays null.
         */
        fun createDimmedLevelModel(
            brightness: Int? = null,
            colorTuningStatus: ColorTuningStatus? = null
        ): DimmedLevelParameterModel? {
            // Null brightness skips the check. The range is inclusive: 0 and 100 pass, while -1 or
            // 101 is logged and rejected.
            if (brightness != null &&
                brightness !in
                (MIN_BRIGHTNESS..MAX_BRIGHTNESS)
            ) {
                Logger.error("brightness of $brightness out of range $MIN_BRIGHTNESS..$MAX_BRIGHTNESS")

                return null
            }

            // Only level and colorTuningStatus are set here. Fade time, delay time, vibrancy and
            // auto-vibrancy always stay null.
            return DimmedLevelParameterModel(
                level = brightness,
                colorTuningStatus = colorTuningStatus
            )
        }

        private const val MAX_BRIGHTNESS = 100
        private const val MIN_BRIGHTNESS = 0
    }
}
