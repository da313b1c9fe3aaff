/*
 * Backs a screen where a ring trigger's affected lights are chosen area by area, along with an
 * "only at night" flag. Observing `screenState` starts `loadData`, which builds the one
 * `ringAreaSelectionProgrammingData` object that every later handler reads and changes in place. A
 * leaf area click sends out a trigger copy limited to that area. `onProgrammingUpdated` merges the
 * edited result back into the full selection. Back presses and saves go through
 * `RingProgrammingViewModelHelper`, and their outcomes are sent as one-shot events. The handlers
 * need `loadData` to have run first.
 */
package com.dradalor.mmw.ring.usecase.presenter

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AffectedResourceDO
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RingAreaSelectionViewModel(
    private val triggerProgramming: TriggerProgramming,
    private val areaRepo: AreaRepo,
    private val ringRepo: RingRepo,
    private val context: Context,
    private val helper: RingProgrammingViewModelHelper = RingProgrammingViewModelHelper(),
) : ViewModel() {

    /**
     * Holds a loading state carrying a string resource id, the loaded data, or an error model.
     */
    private val _screenState =
        MutableLiveData<ScreenState<ErrorDataModel, Int, RingAreaSelectionProgrammingData>>()

    private val _saveEvent = MutableLiveData<ConsumableEvent<Pair<Int?, TriggerProgramming>>>()
    private val _backEvent = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * This is set only by `loadData`, so calling any handler before `screenState` is first
     * observed throws `UninitializedPropertyAccessException`.
     */
    @VisibleForTesting
    internal lateinit var ringAreaSelectionProgrammingData: RingAreaSelectionProgrammingData
    private val _selectLeafArea =
        MutableLiveData<ConsumableEvent<Pair<Area, TriggerProgramming>>>()
    private val _discardChangesEvent = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * The builder runs when the first observer becomes active. `emitSource` comes first so the
     * loading and data values posted to `_screenState` reach the observer.
     */
    val screenState: LiveData<ScreenState<ErrorDataModel, Int, RingAreaSelectionProgrammingData>> =
        liveData {
            emitSource(_screenState)
            loadData()
        }

    private fun loadData(): Job {
        return viewModelScope.launch {
            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

            // A trigger without detection group data is treated as not night-only.
            val isTriggerUsedForActivationOnlyAtNight =
                triggerProgramming.trigger.detectionGroupData?.onlyAtNight ?: false
            val allAffectedZones = triggerProgramming.affectedResources
            // For example, 120 affected resources produce the error text, while exactly 100 give
            // null.
            val errorMessage = generateTooManyLightsErrorMessage(context, allAffectedZones)

            ringAreaSelectionProgrammingData =
                RingAreaSelectionProgrammingData(
                    isTriggerUsedForActivationOnlyAtNight,
                    allAffectedZones,
                    errorMessage
                )
            _screenState.value = ScreenState.Data(ringAreaSelectionProgrammingData)
        }
    }

    /**
     * Unlike `handleBackPress`, this skips the change check and always sends a back event.
     */
    fun discardChanges() {
        _backEvent.value = ConsumableEvent(Unit)
    }

    @VisibleForTesting
    internal fun filterAffectedResourcesByArea(
        allAffectedZones: List<AffectedResourceDO>,
        area: Area
    ): List<AffectedResourceDO> {
        // A resource belongs to the area when its `childHref` matches the href of any light that
        // `areaRepo` returns for that area.
        val lightsHrefsInArea = areaRepo.getAllLights(area).map { it.href }
        return allAffectedZones.filter { lightsHrefsInArea.contains(it.childHref) }
    }

    fun generateTooManyLightsErrorMessage(
        context: Context,
        selectedAffectedResources: List<AffectedResourceDO>
    ): String? {
        val count = selectedAffectedResources.size
        // The check is strictly greater than, so up to 100 lights pass with no message.
        return if (count > MAX_NUMBER_LIGHTS) {
            context.getString(R.string.err_ring_too_many_lights, MAX_NUMBER_LIGHTS, count)
        } else null
    }

    val backEvent: LiveData<ConsumableEvent<Unit>>
        get() = _backEvent

    val discardChangesEvent: LiveData<ConsumableEvent<Unit>>
        get() = _discardChangesEvent

    val saveEvent: LiveData<ConsumableEvent<Pair<Int?, TriggerProgramming>>>
        get() = _saveEvent

    val selectLeafArea: LiveData<ConsumableEvent<Pair<Area, TriggerProgramming>>>
        get() = _selectLeafArea

    /**
     * The helper compares the current flag and selection against the original
     * `triggerProgramming`. Since `postValue` is used, the event reaches observers later on the
     * main thread.
     */
    fun handleBackPress() {
        if (
            helper.hasChanges(
                triggerProgramming,
                ringAreaSelectionProgrammingData.activateIfSunset,
                ringAreaSelectionProgrammingData.selectedAffectedResources
            )
        ) {
            _discardChangesEvent.postValue(ConsumableEvent(Unit))
        } else {
            _backEvent.postValue(ConsumableEvent(Unit))
        }
    }

    /**
     * The child screen gets a copy whose affected resources are only the current selection inside
     * this area. The original `triggerProgramming` is not touched.
     */
    fun onLeafAreaClicked(area: Area) {
        _selectLeafArea.value = ConsumableEvent(
            Pair(
                area, triggerProgramming.copy(
                    affectedResources = filterAffectedResourcesByArea(
                        ringAreaSelectionProgrammingData.selectedAffectedResources,
                        area
                    )
                )
            )
        )
    }

    fun onProgrammingUpdated(updatedTriggerProgramming: TriggerProgramming, areaHref: String) {
        val area = areaRepo.getArea(areaHref)
        if (area == null) {
            LutLog.e(
                LOGGER_TAG,
                "Not updating the trigger programming, as its area ($areaHref) doesn't exist"
            )
            return
        }

        // This replaces the area's part of the selection. For example, with selection [a1, a2,
        // b1], area lights a1 and a2, and updated resources [a1], `minus` removes a1 and a2, and
        // `plus` appends, giving [b1, a1].
        ringAreaSelectionProgrammingData.apply {
            selectedAffectedResources =
                selectedAffectedResources.minus(
                    filterAffectedResourcesByArea(
                        selectedAffectedResources,
                        area
                    )
                )
                    .plus(updatedTriggerProgramming.affectedResources)

            validationErrorMsg =
                generateTooManyLightsErrorMessage(context, selectedAffectedResources)

            ringAreaSelectionProgrammingData = this
        }

        // A new `Data` wrapper is needed to push the changed object to observers.
        _screenState.value = ScreenState.Data(ringAreaSelectionProgrammingData)
    }

    fun onToggleOnlyAtNight(checked: Boolean) {
        // This is only stored and does not re-emit `screenState`. It is read again by
        // `handleBackPress` and `saveProgramming`.
        ringAreaSelectionProgrammingData.activateIfSunset = checked
    }

    fun saveProgramming() {
        viewModelScope.launch {
            // The screen stays in loading after this; only `_saveEvent` reports the result that
            // the helper returns.
            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

            val event = helper.saveProgramming(
                triggerProgramming,
                ringRepo,
                ringAreaSelectionProgrammingData.activateIfSunset,
                ringAreaSelectionProgrammingData.selectedAffectedResources
            )
            _saveEvent.value = event
        }
    }

    companion object {
        private const val MAX_NUMBER_LIGHTS = 100
    }

    /**
     * `create` ignores `modelClass`, always builds this ViewModel with the default helper, and
     * casts it unchecked.
     */
    class Factory(
        private val triggerProgramming: TriggerProgramming,
        private val areaRepo: AreaRepo,
        private val ringRepo: RingRepo,
        private val context: Context,
    ) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RingAreaSelectionViewModel(
                triggerProgramming,
                areaRepo,
                ringRepo,
                context
            ) as T
        }
    }
}
