/*
 * Builds the serializable parameter object for a spectrum tuning level request, carrying
 * brightness, fade time and an optional color. Because the constructor is private, instances come
 * only from the companion factory. The factory returns null for a brightness outside 0 to 100, and
 * otherwise fills Level and FadeTime. It wraps the color's HSV conversion in a ColorTuningModel
 * except when brightness is exactly 0.
 */
package com.dradalor.unifiedbackend.leap.color

import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.leap.LeapIso8601ExtendedDurationSerializer
import com.dradalor.unifiedbackend.leap.common.EnableStateEnum
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Serializable
class LeapSpectrumTuningLevelParameterModel private constructor() {
    var Level: Float? = null
    var Vibrancy: Int? = null
    var AutoVibrancy: EnableStateEnum? = null
    var ColorTuningStatus: ColorTuningModel? = null
    @Serializable(with = LeapIso8601ExtendedDurationSerializer::class)
    var FadeTime: Duration? = null

    companion object {

        val MIN_BRIGHTNESS = 0f
        val MAX_BRIGHTNESS = 100f

        fun createSpectrumTuneModel(brightness: Float?,
                                    colorModel: HSVDataModel?,
                                    fade: Duration = 0.seconds
        ): LeapSpectrumTuningLevelParameterModel? {
            // A null brightness skips this range check and reaches the else branch, leaving Level
            // null. For example, 100.5 fails and returns null, while 100 passes.
            return if (brightness != null && (brightness < MIN_BRIGHTNESS || brightness > MAX_BRIGHTNESS)) {
                Logger.error("Invalid brightness for SpectrumTuneModel")
                null
            } else {
                // At brightness 0 with a color, the color is dropped so that only Level and
                // FadeTime are set. With a null color, the else branch gives the same result.
                if (brightness == MIN_BRIGHTNESS && colorModel != null) {
                    Logger.info("If level is 0, other properties must be unaffected")
                    LeapSpectrumTuningLevelParameterModel().apply {
                        Level = brightness
                        FadeTime = fade
                    }
                } else {
                    LeapSpectrumTuningLevelParameterModel().apply {
                        Level = brightness
                        FadeTime = fade
                        colorModel?.let {
                            val ct =  ColorTuningModel().apply {
                                hsvTuningLevel =  it.toHSVLeapParameterModel()
                            }
                            ColorTuningStatus = ct
                        }
                    }
                }
            }
        }
    }
}
