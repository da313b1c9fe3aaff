package com.dradalor.unifiedbackend.audio

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.data.model.AudioData

/**
 * A manner for converting a piece of AudioData into a concrete, actionable value.
 *
 * @property InputType The type of AudioData that we will accept as an input
 * @property OutputType The type of value that we will be returning based on conversion calculations
 */
@AlphaFeatureExperimental
interface IAudioAdapter<InputType : AudioData, OutputType> {
    /**
     * Convert a given [AudioData] into an OutputType value.
     *
     * @param audioData The [AudioData] representation of the audio data in-band
     */
    fun convert(audioData: InputType): OutputType
}
