package com.dradalor.unifiedbackend.audio.lag

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.audio.IAudioDataGenerator
import com.dradalor.unifiedbackend.audio.data.model.AudioControlColor
import com.dradalor.unifiedbackend.audio.data.model.AudioControlSensitivity
import com.dradalor.unifiedbackend.audio.data.repository.SpectrumControlRepo
import com.dradalor.unifiedbackend.audio.usecase.AudioUseCase
import com.dradalor.unifiedbackend.audio.usecase.controllers.LeapAreaAudioLightingController
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An LAG responsible for communicating with the Lighting Control Concept in order to modify
 * different parameters in the lighting devices controlled by the concept based on selected audio
 * processing parameters.
 */

@AlphaFeatureExperimental
class AudioControlLAG(
    audioGenerator: IAudioDataGenerator,
    areaRepo: SpectrumControlRepo,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * One use case per instance, shared by play, pause, stop, area selection and both flows.
     */
    private var audioUseCase: AudioUseCase =
        AudioUseCase(
            audioGenerator = audioGenerator,
            audioController = LeapAreaAudioLightingController(areaRepo, null),
        )

    /** Current color detected on an area */
    val color =
        OptionalAttribute(
            observerScope = coroutineScope,
            data = OptionalData<HSVDataModel, Unit>(value = null, mode = AccessMode.R, metadata = Unit, concept = Concept.LIGHT_COLOR),
        )

    /** Current brightness of an area, in the range 0..100 */
    val brightness =
        Int1DAttribute(
            observerScope = coroutineScope,
            intData = Int1DData(0, 0, 100, concept = Concept.BRIGHTNESS, mode = AccessMode.R),
        )

    /** Color processing algorithms to be used on an area */
    private val colorEngines: List<AudioControlColor> = AudioControlColor.values().asList()
    /**
     * Indices map onto AudioControlColor.values() in declaration order, so reordering that enum
     * changes which engine a stored index picks.
     */
    val colorMode =
        ListAttribute(
            observerScope = coroutineScope,
            data =
                ListAttributeData(
                    value = 0,
                    list = colorEngines,
                    mode = AccessMode.RW,
                    concept = Concept.LIGHT_COLOR,
                ),
            uiChange = ::handleColorSelection,
        )

    /**  Color sensitivity options available for user selection to tune how an area lights react to audio */
    private val sensitivities: List<AudioControlSensitivity> = AudioControlSensitivity.values().asList()
    /**
     * Starts on the second AudioControlSensitivity constant, so that enum needs at least two
     * entries. This initial index is not passed to audioUseCase here; it only hears of a
     * sensitivity through handleSensitivitySelection.
     */
    val sensitivity =
        ListAttribute(
            observerScope = coroutineScope,
            data =
                ListAttributeData(
                    value = 1,
                    list = sensitivities,
                    mode = AccessMode.RW,
                    concept = Concept.SENSITIVITY,
                ),
            uiChange = ::handleSensitivitySelection,
        )

    /** Trigger audio processing on an area of interest */
    val play =
        BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(value = Unit, concept = Concept.PLAY, mode = AccessMode.RW),
            execute = { audioUseCase.start(coroutineScope) },
        )

    /** Pause audio processing on an area of interest */
    val pause =
        BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(value = Unit, concept = Concept.PAUSE, mode = AccessMode.RW),
            execute = { audioUseCase.pause() },
        )

    /** Stop audio processing on an area of interest */
    val stop =
        BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(value = Unit, concept = Concept.STOP, mode = AccessMode.RW),
            execute = { audioUseCase.cancel() },
        )

    /** Choosing an area to control from available areas; an empty id clears the selection */
    val areaToControl =
        BasicAttribute<String, Unit>(
            observerScope = coroutineScope,
            data = BasicData(value = "", concept = Concept.AREA, mode = AccessMode.RW),
            uiChange = { areaId -> audioUseCase.changeAreaToControl(areaId.ifEmpty { null }) },
        )

    /**
     * Updates the shown selection first, then the engine; a null index clears both. A non-null
     * index must lie within colorEngines, and mapping to an engine goes by AudioControlColor
     * declaration order.
     */
    private fun handleColorSelection(selectedItemIndex: Int?) {
        val newAttributeData = colorMode.data.copy(value = selectedItemIndex)
        colorMode.setData(newAttributeData)
        audioUseCase.updateColorEngine(selectedItemIndex?.let { colorEngines[selectedItemIndex] })
    }

    /**
     * Same order and null handling as handleColorSelection, using sensitivities.
     */
    private fun handleSensitivitySelection(selectedItemIndex: Int?) {
        val newAttributeData = sensitivity.data.copy(value = selectedItemIndex)
        sensitivity.setData(newAttributeData)
        audioUseCase.updateSensitivity(selectedItemIndex?.let { sensitivities[selectedItemIndex] })
    }

    /**
     * This runs after every property above is initialised, so brightness and color exist before
     * the collectors write to them.
     */
    init {
        // Each collector runs until coroutineScope is cancelled; launch returns at once and
        // construction never waits on the flows.
        coroutineScope.launch {
            // copy keeps the 0..100 bounds, concept and access mode, and replaces only the value.
            audioUseCase.getBrightnessFlow().collect { value ->
                brightness.setData(brightness.data.copy(value = value))
            }
        }

        coroutineScope.launch {
            audioUseCase.getColorFlow().collect { value ->
                color.setData(color.data.copy(value = value))
            }
        }
    }
}
