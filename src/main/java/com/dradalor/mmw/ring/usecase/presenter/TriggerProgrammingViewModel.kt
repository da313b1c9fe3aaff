/*
 * Backs a screen for editing which zones a trigger programming affects and whether it fires only
 * at night. When screenState is first observed, it loads sections of zones from the selection
 * strategy and wraps each zone in a checkable row, ticked if the programming already affects it.
 * Rows the UI hands back become AffectedResourceDO entries keyed by zone href. The helper compares
 * these entries with the original programming to choose between a back event, a discard prompt or
 * a save through the repository. Outgoing signals are ConsumableEvents so each is handled once.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.dataModels.AffectedResourceDO
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.usecase.strategy.IRingZoneSelectionStrategy
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import kotlinx.coroutines.launch

class TriggerProgrammingViewModel(
    private val triggerProgramming: TriggerProgramming,
    private val ringRepo: RingRepo,
    private val zoneSelectionStrategy: IRingZoneSelectionStrategy,
    private val helper: RingProgrammingViewModelHelper = RingProgrammingViewModelHelper()
) : ViewModel() {

    /**
     * Passes its arguments to the view model in its constructor order and leaves the helper at its
     * default; create ignores modelClass and casts unchecked.
     */
    class Factory(
        private val triggerProgramming: TriggerProgramming,
        private val zoneSelectionStrategy: IRingZoneSelectionStrategy,
        private val ringRepo: RingRepo,
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TriggerProgrammingViewModel(triggerProgramming, ringRepo, zoneSelectionStrategy) as T
        }
    }

    private val _screenState = MutableLiveData<ScreenState<ErrorDataModel, Int, EditTriggerProgrammingData>>()
    /**
     * The builder runs once the LiveData becomes active: it forwards _screenState, shows Loading,
     * then starts loadData, which replaces Loading with Data.
     */
    val screenState = liveData {
        emitSource(_screenState)
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
        viewModelScope.launch { loadData() }
    }

    private val _saveEvent = MutableLiveData<ConsumableEvent<Pair<Int?, TriggerProgramming?>>>()
    private val _backEvent = MutableLiveData<ConsumableEvent<Pair<Boolean, TriggerProgramming?>>>()
    private val _discardChangesEvent = MutableLiveData<ConsumableEvent<Unit>>()

    private fun getSectionedZoneViewModels(
        allZoneViewModelsByArea: Map<SectionViewModel<*>, List<GalleryItemViewModel>>,
        selectedZones: List<Zone>
    ): Map<SectionViewModel<*>, List<CommonCheckableViewModel<GalleryItemViewModel>>> {
        // Sections with no items are dropped, e.g. {A:[z1], B:[]} yields only A with one row.
        return allZoneViewModelsByArea.filterValues { galleryItems -> galleryItems.isNotEmpty() }.entries.associate { (sectionViewModel, allZoneViewModels) ->
            sectionViewModel to (getZoneViewModels(allZoneViewModels, selectedZones))
        }
    }

    private fun getZoneViewModels(
        allZoneViewModels: List<GalleryItemViewModel>,
        selectedZones: List<Zone>
    ): List<CommonCheckableViewModel<GalleryItemViewModel>> {
        return allZoneViewModels.map { zone ->
            CommonCheckableViewModel<GalleryItemViewModel>().apply {
                setData(zone)
                // The tick depends on Zone equality between these items and the zones loaded from
                // hrefs; an item that is not a Zone throws ClassCastException.
                isChecked = (selectedZones.contains(zone.item as Zone))
            }
        }
    }

    internal fun loadData() = viewModelScope.launch {
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

        val sectionedZones = zoneSelectionStrategy.getZonesByArea()
        // Each affected resource's childHref is loaded as a Zone so it can be matched against the
        // gallery items.
        val selectedZones = triggerProgramming
            .affectedResources
            .map { affectedResourceDO ->
                Zone.load(affectedResourceDO.childHref)
            }
        val sectionedZoneViewModels = getSectionedZoneViewModels(sectionedZones, selectedZones)

        _screenState.value = ScreenState.Data(
            EditTriggerProgrammingData(
                activateIfSunset = triggerProgramming.trigger.detectionGroupData?.onlyAtNight ?: false,
                zonesByArea = sectionedZoneViewModels,
            )
        )
    }

    val backEvent: LiveData<ConsumableEvent<Pair<Boolean, TriggerProgramming?>>> = _backEvent

    val discardChangesEvent: LiveData<ConsumableEvent<Unit>> = _discardChangesEvent

    val saveEvent: LiveData<ConsumableEvent<Pair<Int?, TriggerProgramming?>>> = _saveEvent

    fun handleBackPress(
        onlyAtNightSelection: Boolean,
        zoneSelection: List<CommonCheckableViewModel<GalleryItemViewModel>>
    ) = viewModelScope.launch {
        val hasUnsavedChanges = hasProgrammingChanges(onlyAtNightSelection, zoneSelection)
        // The discard prompt appears only when there are changes and the strategy allows saving.
        // With changes but no save allowed, the back event carries true and the edited copy, e.g.
        // Pair(true, programming with new zones).
        if (hasUnsavedChanges && zoneSelectionStrategy.shouldAllowSave()) {
            _discardChangesEvent.postValue(ConsumableEvent(Unit))
        } else {
            // Every entry passed in becomes a resource without checking isChecked, so the caller
            // decides which rows to send.
            val affectedResources = zoneSelection.map { entry ->
                AffectedResourceDO(
                    href = null,
                    childHref = (entry.data.item as Zone).href
                        ?: throw IllegalArgumentException("Required value was null.")
                )
            }
            _backEvent.postValue(
                ConsumableEvent(
                    Pair(
                        hasUnsavedChanges,
                        triggerProgramming.copy(affectedResources = affectedResources)
                    )
                )
            )
        }
    }

    @VisibleForTesting
    fun hasProgrammingChanges(
        wantedOnlyAtNight: Boolean,
        selected: List<CommonCheckableViewModel<GalleryItemViewModel>>
    ): Boolean {
        // A zone without an href aborts the comparison by throwing.
        val affectedResources = selected.map { entry ->
            AffectedResourceDO(
                href = null,
                childHref = (entry.data.item as Zone).href
                    ?: throw IllegalStateException("Required value was null.")
            )
        }
        // The comparison itself, covering both the night flag and the resource list, lives in the
        // helper.
        return helper.hasChanges(
            triggerProgramming = triggerProgramming,
            onlyAtNight = wantedOnlyAtNight,
            affectedResources = affectedResources,
        )
    }

    fun saveProgramming(
        onlyAtNight: Boolean,
        selected: List<CommonCheckableViewModel<GalleryItemViewModel>>
    ) {
        viewModelScope.launch {
            // Nothing here sets screenState back from Loading; the outcome reaches the UI only
            // through saveEvent.
            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

            val affectedResources = selected.map { entry ->
                AffectedResourceDO(
                    href = null,
                    childHref = (entry.data.item as Zone).href
                        ?: throw IllegalArgumentException("Required value was null.")
                )
            }

            // The helper's result pairs an optional Int with the optional programming it returns,
            // and is delivered as-is.
            _saveEvent.value = helper.saveProgramming(
                triggerProgramming,
                ringRepo,
                onlyAtNight,
                affectedResources
            )
        }
    }

    fun discardChanges() {
        // A false flag with no programming tells the observer to leave without carrying edits
        // back.
        _backEvent.value = ConsumableEvent(Pair(false, null))
    }

    /**
     * Delegated to the strategy, and handleBackPress also consults it to decide whether to prompt.
     */
    fun shouldAllowSave(): Boolean {
        return zoneSelectionStrategy.shouldAllowSave()
    }

    fun shouldShowOnlyAtNight(): Boolean {
        return zoneSelectionStrategy.shouldShowOnlyAtNight()
    }
}
