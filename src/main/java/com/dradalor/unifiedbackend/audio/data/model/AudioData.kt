package com.dradalor.unifiedbackend.audio.data.model

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

/**
 * A Data set generated based on some real-time sonic data
 */
@AlphaFeatureExperimental
sealed class AudioData {
    /**
     * Data captured based on frequency validations
     *
     * @param bass The equivalent dB associated with the bass frequencies in real-time data
     */
    data class FrequencyBasedAudioData(
        val bass: Float?
    ) : AudioData()

    /**
     * Data captured based on cadence algorithms
     *
     * @param bpm the beats per minute, linked to the pulse and frequency in real-time of the data
     */
    data class TimedBasedAudioData(
        val bpm: Int?
    ) : AudioData()
}
