/*
 * Reads FFT frames from the device's output mix through the platform Visualizer, reduces each one
 * to a single average low-frequency magnitude and queues it on audioStream. Capture is off after
 * construction: start() registers this object as the FFT-only listener and enables capture,
 * pause() disables it, and stop() releases the visualizer for good.
 */
package com.dradalor.mmw.audiocontrol.data

import android.media.audiofx.Visualizer
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioDataGenerator
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlin.math.abs
import kotlin.math.hypot

@AlphaFeatureExperimental
class VisualizerWrapper : Visualizer(0), Visualizer.OnDataCaptureListener, IAudioDataGenerator {
    private val sampleRate = Visualizer.getMaxCaptureRate()
    private val bufferSize = Visualizer.getCaptureSizeRange()[1]
    /**
     * When bufferSize values wait unread, the oldest is dropped, so trySend never suspends.
     */
    override val audioStream: Channel<AudioData> = Channel(
        bufferSize,
        BufferOverflow.DROP_OLDEST
    )

    init {
        pause()
        setCaptureSize(bufferSize)
        setScalingMode(Visualizer.SCALING_MODE_NORMALIZED)
        LutLog.d(LOGGER_TAG, "Max capture rate ${Visualizer.getMaxCaptureRate()}")
        LutLog.d(
            LOGGER_TAG,
            "capture size range ${Visualizer.getCaptureSizeRange()[0]}-${Visualizer.getCaptureSizeRange()[1]}"
        )
    }
    override fun onWaveFormDataCapture(
        visualizer: Visualizer?,
        waveform: ByteArray?,
        samplingRate: Int
    ) {
    }

    override fun onFftDataCapture(
        visualizer: Visualizer?,
        fftData: ByteArray?,
        samplingRate: Int
    ) {
        if (fftData != null) {
            //now get magnitude
            val n = fftData.size / 2
            // FFT bytes: byte 0 is the real DC term, byte 1 is the real Nyquist term, then come
            // real/imaginary pairs, so 1024 bytes give n = 512 and 513 magnitudes.
            val mag = FloatArray(n + 1)
            val bytes = fftData.map { it.toFloat() }
            mag[0] = abs(bytes[0])
            mag[n] = abs(bytes[1])
            for (k in 1 until n) {
                val i = k * 2
                mag[k] = hypot(
                    bytes[i].toDouble(),
                    bytes[i + 1].toDouble()
                ).toFloat()
            }

            // average magnitude over the lowest 20% of the frequency bins
            var freqSum = 0f
            // For n = 512 this is 102, so bins 1 to 101 are averaged and the DC bin is skipped;
            // with n under 10 the range is empty and avg comes out as NaN.
            val max = (n * 0.20).toInt()
            for (i in (1 until max)) {
                freqSum += abs(mag[i])
            }
            val avg = freqSum / (1 until max).count()
            audioStream.trySend(AudioData.FrequencyBasedAudioData(avg))
        }
    }

    override fun pause() {
        setEnabled(false)
    }

    override fun start() {
        setDataCaptureListener(this, sampleRate, false, true)
        setEnabled(true)
    }

    override fun stop() {
        release()
    }
}
