/*
 * Drives audio-reactive lighting. Start launches a coroutine that starts the generator, then hands
 * each AudioData from its channel to the controller's updateFor, one at a time. The job from start
 * is kept so that cancel can stop both the generator and the collection. The brightness and color
 * flows come straight from the controller. The sensitivity and color enums map to new engine
 * instances that replace the controller's current ones.
 */
package com.dradalor.unifiedbackend.audio.usecase

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioDataGenerator
import com.dradalor.unifiedbackend.audio.IAudioLightingController
import com.dradalor.unifiedbackend.audio.data.model.AudioControlColor
import com.dradalor.unifiedbackend.audio.data.model.AudioControlSensitivity
import com.dradalor.unifiedbackend.audio.usecase.engines.BlueFadeEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.GreenFadeEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.HighSensitivityBassToBrightnessEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.LowSensitivityBassToBrightnessEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.MidSensitivityBassToBrightnessEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.PinkFadeEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.PurpleFadeEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.RainbowFadeEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.RedFadeEngine
import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * The glue class that ties the model to an interface
 */
@AlphaFeatureExperimental
class AudioUseCase(private val audioGenerator: IAudioDataGenerator, private val audioController: IAudioLightingController) {
    /**
     * Null until start runs; cancel uses it to end the collection.
     */
    private var audioJob: Job? = null
    fun start(scope: CoroutineScope) {
        audioJob = scope.launch {
            audioGenerator.start()
            // A flow from consumeAsFlow can be collected only once, and cancelling the collector
            // also cancels the channel.
            audioGenerator.audioStream.consumeAsFlow().collect { audioData ->
                audioController.updateFor(audioData)
            }
        }
    }

    fun pause() {
        // Only the generator is paused; the collecting job stays active and waits for more data.
        audioGenerator.pause()
    }

    fun cancel() {
        audioGenerator.stop()
        audioJob?.cancel()
    }

    fun changeAreaToControl(newAreaHref : String?) {
        // With LeapAreaAudioLightingController, a null href still refreshes the flows on each
        // update but sends no area command.
        audioController.setControlScope(newAreaHref)
    }

    //It'd be nice for these to be able to elegantly group together... but this is uncharted territory...
    fun getBrightnessFlow(): Flow<Int> {
        return audioController.brightness
    }

    fun getColorFlow(): Flow<HSVDataModel?> {
        return audioController.color
    }

    fun updateSensitivity(sensitivity: AudioControlSensitivity?) {
        // A null sensitivity clears the engine, so LeapAreaAudioLightingController keeps its last
        // brightness value.
        audioController.brightnessEngine = when(sensitivity) {
            AudioControlSensitivity.Low -> LowSensitivityBassToBrightnessEngine()
            AudioControlSensitivity.Medium -> MidSensitivityBassToBrightnessEngine()
            AudioControlSensitivity.High -> HighSensitivityBassToBrightnessEngine()
            else -> {
                null
            }
        }
    }

    fun updateColorEngine(color: AudioControlColor?) {
        // A null color clears the engine, so LeapAreaAudioLightingController emits a null color
        // and sends no command.
        audioController.colorEngine = when(color) {
            AudioControlColor.Blue -> BlueFadeEngine()
            AudioControlColor.Green -> GreenFadeEngine()
            AudioControlColor.Rainbow -> RainbowFadeEngine()
            AudioControlColor.Purple -> PurpleFadeEngine()
            AudioControlColor.Red -> RedFadeEngine()
            AudioControlColor.Pink -> PinkFadeEngine()
            else -> null
        }
    }


}
