package com.dradalor.leap.color

import com.dradalor.leap.common.serializer.FloatSerializer
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.datamodel.HSVDataModel
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Constructor is private so callers go through createGroupLightingLevelModel, which range-checks
 * brightness.
 */
@Serializable
class GroupLightingLevelParameterModel private constructor() {
    @SerialName("Level")
    @Serializable(with = FloatSerializer::class)
    var level : Float? = null

    @SerialName("ColorTuningStatus")
    var colorTuningStatus : ColorTuningStatus? = null

    @SerialName("FadeTime")
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    var fadeTime : Duration? = null

    @SerialName("DelayTime")
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    var delayTime : Duration? = null

    companion object {
        val MIN_BRIGHTNESS = 0.0f
        val MAX_BRIGHTNESS = 100.0f

        /**
         * @property brightness float between [MIN_BRIGHTNESS, MAX_BRIGHTNESS] and is not set if null.
         * @property colorModel if brightness is 0 then property is ignored and only brightness is set. If color model is not set
         * then this level is being set for the group.
         * @return null if one of the property is not valid
         */
        fun createGroupLightingLevelModel(
            brightness: Float?,
            colorModel: HSVDataModel?,
            fadeTime: Duration? = null
        ): GroupLightingLevelParameterModel? {
            var model: GroupLightingLevelParameterModel? = null

            // A null brightness skips this check. Both bounds are inclusive, so 0 and 100 pass and
            // 100.5 returns null.
            if (brightness != null && (brightness < MIN_BRIGHTNESS || brightness > MAX_BRIGHTNESS)) {
                Logger.error("Invalid brightness for SpectrumTuneModel")
            } else if (brightness == MIN_BRIGHTNESS && colorModel != null) {
                Logger.info("If level is 0, other properties must be unaffected")
                model = GroupLightingLevelParameterModel().apply {
                    level = brightness
                    this.fadeTime = fadeTime
                }
            } else {
                // With a null brightness, level stays null and only color and fade time are
                // carried.
                model = GroupLightingLevelParameterModel().apply {
                    level = brightness
                    this.fadeTime = fadeTime
                    if (colorModel != null) {
                        colorTuningStatus =
                            ColorTuningStatus().apply { hsvTuningLevel = colorModel.toHSVParameterModel() }
                    }
                }
            }

            // Null only when brightness is out of range.
            return model
        }
    }
}
