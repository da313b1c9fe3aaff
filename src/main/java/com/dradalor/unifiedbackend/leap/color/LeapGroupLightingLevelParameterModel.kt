/*
 * Builds the parameter payload for a group lighting-level command, with a brightness level,
 * optional color tuning, and fade and delay durations serialized through the extended ISO 8601
 * duration serializer. The private constructor leaves the companion factory as the only way to
 * create one. The factory rejects out-of-range brightness by returning null, then sets level and
 * fade time, and wraps a given HSV color in a color tuning model.
 */
package com.dradalor.unifiedbackend.leap.color

import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.leap.LeapIso8601ExtendedDurationSerializer
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
class LeapGroupLightingLevelParameterModel private constructor() {
    var Level: Float? = null
    var ColorTuningStatus: ColorTuningModel? = null
    @Serializable(with = LeapIso8601ExtendedDurationSerializer::class)
    var FadeTime: Duration? = null
    @Serializable(with = LeapIso8601ExtendedDurationSerializer::class)
    var DelayTime: Duration? = null

    companion object {
        val MIN_BRIGHTNESS = 0.0f
        val MAX_BRIGHTNESS = 100.0f

        fun createGroupLightingLevelModel(brightness: Float?, colorModel: HSVDataModel?, fadeTime: Duration = 0.toDuration(DurationUnit.SECONDS)): LeapGroupLightingLevelParameterModel? {
            // A null brightness skips this check: 150 returns null, while null continues with
            // Level left null.
            if (brightness != null && (brightness < MIN_BRIGHTNESS || brightness > MAX_BRIGHTNESS)) {
                Logger.error("Invalid brightness for SpectrumTuneModel")
                return null
            }

            // Brightness exactly 0 with a color drops the color, so only Level 0 and FadeTime are
            // sent; a null brightness with a color takes the else branch and keeps it.
            if (brightness == MIN_BRIGHTNESS && colorModel != null) {
                Logger.info("If level is 0, other properties must be unaffected")
                return LeapGroupLightingLevelParameterModel().apply { this.Level = brightness; this.FadeTime = fadeTime }
            } else {
                return LeapGroupLightingLevelParameterModel().also {
                    it.Level = brightness
                    it.FadeTime = fadeTime
                    colorModel?.let { colorModel ->
                        val colorTuning = ColorTuningModel()
                        colorTuning.hsvTuningLevel = colorModel.toHSVLeapParameterModel()
                        it.ColorTuningStatus = colorTuning
                    }
                }
            }
        }
    }
}
