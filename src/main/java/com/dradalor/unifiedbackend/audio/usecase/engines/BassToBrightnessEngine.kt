/*
 * Converts a sample's bass level into an integer brightness between 0 and 100 by linear
 * interpolation between minBass and maxBass. Sensitivity divides the brightness span before
 * mapping and multiplies the truncated result after, so brightness moves in steps of sensitivity.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioAdapter
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import kotlin.math.max
import kotlin.math.min

@AlphaFeatureExperimental
open class BassToBrightnessEngine(private val maxBass: Int = 15, private val minBass: Int = 6, private val sensitivity: Int = 1) :
    IAudioAdapter<AudioData, Int> {
    private val maxBrightness = 100
    private var minBrightness = 0

    override fun convert(audioData: AudioData): Int {
        if (audioData is AudioData.FrequencyBasedAudioData) {
            // With defaults and sensitivity 4, bass 10 gives (10-6)*25/9 = 11.1, truncated to 11,
            // then 44; bass below 6 goes negative and clamps to 0.
            audioData.bass?.let { bassVal ->
                // Linearly maps the bass range onto the brightness range, scaled by sensitivity and clamped
                return max(
                    minBrightness,
                    min(
                        maxBrightness, (minBrightness + (bassVal.toFloat() - minBass) *
                                (maxBrightness / sensitivity - minBrightness) / (maxBass - minBass))
                            .toInt() * sensitivity
                    )
                )
            }
        }
        // Returned both for non-frequency data and for a missing bass value.
        return 0
    }
}
