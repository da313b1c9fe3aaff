package com.dradalor.unifiedbackend.audio

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import kotlinx.coroutines.channels.Channel

/**
 * Interface describing audio data generator to feed to a AudioLightingController.
 *
 * The role of the AudioDataGenerator is to generate AudioData based on an audio signal.
 */
@AlphaFeatureExperimental
interface IAudioDataGenerator {
    /**
     * The channel to receive audio data updates on.
     *
     * Internal mechanisms of the Audio Data Generator will populate this [Channel]; while external
     * classes can interact with this [Channel] read-only.
     */
    val audioStream: Channel<AudioData>

    /**
     * Method to request the Audio detection engine to listen to the input audio.
     *
     * Using this method will result in the setup of any listeners to the audio in that are
     * required for the given implementation of [IAudioDataGenerator] to obtain audio data to send
     * to the [audioStream] channel.
     *
     * For instances in which no external audio source is needed, the [IAudioDataGenerator]
     * implementation should implement [start] and [stop] as no-operations.
     *
     * [start] and [stop] do not inherently require PERMISSIONS to actually start / stop. Any
     * PERMISSIONS should be requested in the controller classes which use [IAudioDataGenerator].
     */
    fun start()

    /**
     * Method to request the Audio detection engine to halt any listening to the input audio (if
     * relevant).
     *
     * [stop] should be equivalent to, but different from [pause] (and [start]) semantically in what
     * underlying listening mechanisms, if relevant, are invoked.
     */
    fun stop()

    /**
     * Method to request the Audio detection engine to pause any listening to the input audio (if
     * relevant).
     *
     * [pause] should be equivalent to, but different from [stop] and [start] semantically in what
     * underlying listening mechanisms, if relevant, are invoked.
     */
    fun pause()
}
