/*
 * Holds a serializable level request made of brightness, vibrancy, auto-vibrancy, color tuning and
 * fade time, each under its SerialName. The factory checks brightness against the 0–100 range and
 * logs an error and returns null when it falls outside. Otherwise it builds an instance with level
 * and fade time set, and attaches an HSV color only when brightness is not zero.
 */
package com.dradalor.leap.color

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.serializer.FloatSerializer
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.datamodel.HSVDataModel
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SpectrumTuningLevelParameterModel {

    companion object {
        val MIN_BRIGHTNESS = 0.0f
        val MAX_BRIGHTNESS = 100.0f

        fun createSpectrumTuneModel(
            brightness: Float?,
            colorModel: HSVDataModel?,
            fadeTime: Duration = 0.seconds
        ): SpectrumTuningLevelParameterModel? {
            // Null brightness skips the check and the bounds are inclusive, so 0 and 100 pass
            // while 100.5 logs an error and yields null.
            return if (brightness != null && (brightness < MIN_BRIGHTNESS || brightness > MAX_BRIGHTNESS)) {
                Logger.error("Invalid brightness for SpectrumTuneModel")
                return null
            } else if (brightness == MIN_BRIGHTNESS && colorModel != null) {
                Logger.info("If level is 0, other properties must be unaffected")
                val spectrumTuneModel = SpectrumTuningLevelParameterModel()
                spectrumTuneModel.level = brightness
                spectrumTuneModel.fadeTime = fadeTime
                spectrumTuneModel
            } else {
                val spectrumTuneModel = SpectrumTuningLevelParameterModel()
                spectrumTuneModel.level = brightness
                spectrumTuneModel.fadeTime = fadeTime
                // The color is wrapped in a new ColorTuningStatus as its HSV tuning level, and
                // with no color the field stays null.
                if (colorModel != null) {
                    val colorTuningStatus = ColorTuningStatus()
                    colorTuningStatus.hsvTuningLevel = colorModel.toHSVParameterModel()
                    spectrumTuneModel.colorTuningStatus = colorTuningStatus
                }
                spectrumTuneModel
            }
        }
    }

    @SerialName("Level")
    @Serializable(with = FloatSerializer::class)
    var level: Float? = null

    @SerialName("Vibrancy")
    var vibrancy: Int? = null

    @SerialName("AutoVibrancy")
    var autoVibrancy: EnabledState? = null

    @SerialName("ColorTuningStatus")
    var colorTuningStatus: ColorTuningStatus? = null

    /**
     * The factory defaults fade time to zero seconds, but a directly constructed instance leaves
     * it null.
     */
    @SerialName("FadeTime")
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    var fadeTime: Duration? = null
}
