/*
 * Produces a colour on each call by walking a stored hue back and forth between minHue and maxHue,
 * ignoring the audio input. Hue and direction persist across calls, so each instance keeps its own
 * fade position.
 */
package com.dradalor.unifiedbackend.audio.usecase.engines

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioAdapter
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import com.dradalor.unifiedbackend.datamodel.HSVDataModel

@AlphaFeatureExperimental
open class HueBoundFadeColorEngine(
    private val minHue: Float,
    private val maxHue: Float,
    private val stepSize: Float = 0.125f,
    private val saturation: Float = 100f
) : IAudioAdapter<AudioData, HSVDataModel?> {
    private var hue = minHue
    private var direction = 1
    override fun convert(audioData: AudioData): HSVDataModel? {
        // At 247 with step 0.125, the hue goes to 247.125, the direction flips and the step is
        // undone, so the bound is returned twice in a row.
        hue += stepSize * direction
        // Bounce back when the hue leaves the [minHue, maxHue] range
        if (hue > maxHue || hue < minHue) {
            direction *= -1
            hue += stepSize * direction
        }
        return HSVDataModel.createHSVDataModel(hue, saturation)
    }
}
