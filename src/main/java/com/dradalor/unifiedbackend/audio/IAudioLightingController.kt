package com.dradalor.unifiedbackend.audio

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import kotlinx.coroutines.flow.Flow

/**
 * Both engines must accept any AudioData. An adapter typed to one subclass, such as
 * FrequencyBasedAudioData, cannot be assigned, because InputType is bounded by AudioData and the
 * slots are invariant or in-projected. A null engine leaves its flow without updates from
 * updateFor.
 */
@AlphaFeatureExperimental
interface IAudioLightingController {
    /**
     * The desired Color Engine to utilize.
     *
     * The color engine will be responsible for processing AudioData to desired color valuations.
     */
    var colorEngine: IAudioAdapter<AudioData, HSVDataModel?>?

    /**
     * The desired Brightness Engine to utilize.
     *
     * The brightness engine work hand-in-hand with the color engine and will be responsible for
     * processing AudioData to desired brightness valuations.
     */
    var brightnessEngine: IAudioAdapter<in AudioData, Int>?

    /**
     * The channel to register brightness values on.
     *
     * Brightness from audio data will be pushed onto any channels registered.
     */
    val brightness: Flow<Int>

    /**
     * The channel to register color values on.
     *
     * Color from audio data will be pushed onto any channels registered.
     */
    val color: Flow<HSVDataModel?>

    /**
     * Handles AudioData processing, and updates the [color] and [brightness] flows with results.
     *
     * If either the [colorEngine] and/or the [brightnessEngine] is not configured, these engines
     * will not process color/brightness respectively, giving finer-grained control over the
     * specific attributes that are being controlled.
     *
     * @param audioData the audio data used to decide color and brightness
     */
    suspend fun updateFor(audioData: AudioData)

    /**
     * Set the desired scene or zone that the [updateFor] function should calculate LEAP commands
     * for.
     *
     * @param thingToControl can specify the desired thing to control
     */
    fun setControlScope(thingToControl: String? = null)
}
