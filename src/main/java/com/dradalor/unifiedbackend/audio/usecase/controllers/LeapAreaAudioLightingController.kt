package com.dradalor.unifiedbackend.audio.usecase.controllers

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioAdapter
import com.dradalor.unifiedbackend.audio.IAudioLightingController
import com.dradalor.unifiedbackend.audio.data.model.AudioData
import com.dradalor.unifiedbackend.audio.data.repository.SpectrumControlRepo
import com.dradalor.unifiedbackend.audio.usecase.engines.MidSensitivityBassToBrightnessEngine
import com.dradalor.unifiedbackend.audio.usecase.engines.RainbowFadeEngine
import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock

/**
 * Class to control Leap Areas with AudioData
 * @param areaRepo: The Repo with access to Leap Area levels
 * @param colorEngine: An engine that takes AudioData and turns it into HSV data
 * @param brightnessEngine: An engine that listens to the AudioData and returns a brightness level
 */
@AlphaFeatureExperimental
class LeapAreaAudioLightingController(private val areaRepo: SpectrumControlRepo, private var areaHref: String?, override var colorEngine : IAudioAdapter<AudioData, HSVDataModel?>? = RainbowFadeEngine(), override var brightnessEngine : IAudioAdapter<in AudioData, Int>? = MidSensitivityBassToBrightnessEngine()) :
    IAudioLightingController{

    /**
     * Stays null until a color engine returns a value. A null color suppresses area commands.
     */
    override val color = MutableStateFlow<HSVDataModel?>(null)
    override val brightness = MutableStateFlow(0)

    /**
     * Set at construction, so no command is sent within the first 250 ms.
     */
    private var msOfLastCommandSent = Clock.System.now().toEpochMilliseconds()

    private val SYSTEM_LATENCY_MS = 250

    override suspend fun updateFor(audioData: AudioData) {
        // A missing engine or a null result keeps the previous brightness.
        brightnessEngine?.convert(audioData)?.let { newValue ->
            brightness.value = newValue
        }
        color.value = colorEngine?.convert(audioData)
        color.value?.let { areaHref?.let { thisAreaHref ->
            if (Clock.System.now().toEpochMilliseconds() - msOfLastCommandSent >= SYSTEM_LATENCY_MS) {
                coroutineScope { areaRepo.goToAreaLevel(thisAreaHref, it, brightness.value, this) }
                // Read after the call returns, so the gap counts from when the command finished.
                msOfLastCommandSent = Clock.System.now().toEpochMilliseconds()
            }
        } }
    }

    override fun setControlScope(thingToControl: String?) {
        areaHref = thingToControl
    }

}
