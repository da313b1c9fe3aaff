/*
 * Tracks whether live edit is on while a scene is programmed and, when it is turned on, sends the
 * levels of unsynced lights to their zones through the request handler. Callers pass either
 * sectioned checkable device lists, which are reduced to a selection, or that selection directly,
 * and both paths end in the same toggle method. The toggle records analytics, runs its work in a
 * coroutine in the view model scope and then publishes a new LiveEditData. The published state
 * starts as off once observed, and each toggle copies the current value.
 */
package com.dradalor.mmw.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import kotlinx.coroutines.launch

/**
 * @param scenesAnalyticsHelper Helper for analytics of scenes related screens
 */
class SceneProgrammingViewModel(
    private val requestHandler: RequestHandler = RequestHandler(),
    private val scenesAnalyticsHelper: ScenesAnalyticsHelper = ScenesAnalyticsHelper(),
    private val sceneType: ScenesAnalyticsHelper.SceneTypeEnum
) : ViewModel() {

    companion object {
        /**
         * Public value meaning live edit is off, also used as the starting state.
         */
        const val NO_LIVE_EDIT_STATE = false
        private const val DEFAULT_LIVE_EDIT_STATE = NO_LIVE_EDIT_STATE
    }

    private val _liveEditData = MutableLiveData<LiveEditData>()
    /**
     * The builder runs only once observed; emitSource attaches the mutable source first, so the
     * default set afterwards reaches observers, and before that the source holds null.
     */
    val liveEditData: LiveData<LiveEditData> = liveData {
        emitSource(_liveEditData)   // This will always emit the latest value

        // Once the source is attached, emit the initial value
        _liveEditData.value = LiveEditData(DEFAULT_LIVE_EDIT_STATE)
    }

    fun toggleLiveEditMode(
        isEnabled: Boolean,
        sectionedDevices: Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>
    ) {
        // Reduces the sectioned, checkable device lists to the chosen devices, then takes the same
        // path as a direct selection.
        val selectedDevices = SceneProgrammingHelper.getSelection(sectionedDevices)
        toggleLiveEditMode(isEnabled, selectedDevices)
    }

    fun toggleLiveEditMode(isEnabled: Boolean, selectedDevices: List<SceneDeviceHolder>) {
        LutLog.i(LOGGER_TAG, "toggleLiveEditMode called with isEnabled=$isEnabled")

        // Marked at once, before the coroutine runs, so it comes ahead of the tagged toggle event.
        scenesAnalyticsHelper.markLiveEditWasToggled()

        viewModelScope.launch {
            if (isEnabled) {
                // The analytics event for turning on is tagged inside this call, after the zone
                // levels are sent.
                activateLiveEditMode(selectedDevices)
            } else {
                // Live scene edit was turned off without setting any of the lights
                scenesAnalyticsHelper.tagLiveSceneEditToggled(
                    sceneType = sceneType,
                    latestSelectedProgramming = selectedDevices,
                    unsyncedProgrammedZonesCount = 0,
                    newLiveEditState = false
                )
            }
            // requireNotNull throws if liveEditData was never observed, because the default value
            // is set only by its builder.
            _liveEditData.value = requireNotNull(_liveEditData.value).copy(isEnabled)
        }
    }

    /**
     * Turn on Live Edit and set zone levels for zones which are in an unsynced state.
     */
    private fun activateLiveEditMode(latestSelectedProgramming: List<SceneDeviceHolder>) {
        // Set the levels for only the unsynced lights
        val unsyncedLights = SceneProgrammingHelper.filterUnsyncedLights(latestSelectedProgramming)
        // Each unsynced light sends one request with its level converted by toInt.
        unsyncedLights.forEach { lightDevice ->
            requestHandler.setZoneLevel(lightDevice.device.zone, lightDevice.level.toInt())
        }

        // The analytics event uses the latest selected programming, not just the unsynced lights.
        scenesAnalyticsHelper.tagLiveSceneEditToggled(
            sceneType = sceneType,
            latestSelectedProgramming = latestSelectedProgramming,
            unsyncedProgrammedZonesCount = unsyncedLights.size,
            newLiveEditState = true
        )
    }

    class Factory(
        private val scenesAnalyticsHelper: ScenesAnalyticsHelper,
        private val sceneType: ScenesAnalyticsHelper.SceneTypeEnum
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the view model with the default RequestHandler plus the helper and scene type
            // held by the factory.
            return SceneProgrammingViewModel(
                scenesAnalyticsHelper = scenesAnalyticsHelper,
                sceneType = sceneType
            ) as T
        }
    }
}
