/*
 * Drives a screen where the user drills down a tree of areas whose data is fetched on demand
 * through a LazyAreaSelectionStrategy. The top-level list loads the first time _areas is touched;
 * later calls fetch children, expand chains of single non-leaf children in one go, sync leaf
 * device data and refresh the whole tree. After area flags change, _areas is usually reassigned to
 * itself so observers redraw. A leaf tap ends in a selectedArea event, a disabled leaf with an
 * errorText event, or a sync that repeats the tap once done.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaSelectionStrategy
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.launch

open class LazyAreaSelectionScreenViewModel(
    private val areaSelectionStrategy: LazyAreaSelectionStrategy
) : ViewModel() {

    private val _progressDialogLiveData = MutableLiveData<Boolean>()
    val progressDialogLiveData: LiveData<Boolean>
        get() = _progressDialogLiveData

    /**
     * The first read of _areas, from areas or from any method below, starts the load. The progress
     * flag is set at once and the returned LiveData stays empty until the coroutine finishes; on
     * failure it keeps no value.
     */
    private val _areas: MutableLiveData<List<NestedAreaViewModel>> by lazy {
        fun loadAreas(): MutableLiveData<List<NestedAreaViewModel>> {
            _progressDialogLiveData.value = true
            val returningLiveData = MutableLiveData<List<NestedAreaViewModel>>()
            viewModelScope.launch {
                try {
                    val response = areaSelectionStrategy.loadNestedAreaViewmodels()
                    returningLiveData.value = response
                } catch (error: Exception) {
                    LutLog.e(LOGGER_TAG, "Error loading areas: ", error)
                    _errorText.value =
                        ConsumableEvent(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
                } finally {
                    _progressDialogLiveData.value = false
                }
            }
            return returningLiveData
        }

        loadAreas()
    }

    /**
     * Holds the chain gathered by loadLinearAreasWithSingleChild until expandMarkedAreas flags and
     * clears it.
     */
    private var areasToExpand: MutableList<NestedAreaViewModel> = mutableListOf()

    /** A live data list of [NestedAreaViewModel]s to observe and display */
    val areas: LiveData<List<NestedAreaViewModel>>
        get() = _areas

    private val _selectedArea: MutableLiveData<ConsumableEvent<NestedAreaViewModel>> by lazy {
        MutableLiveData<ConsumableEvent<NestedAreaViewModel>>()
    }
    val selectedArea: LiveData<ConsumableEvent<NestedAreaViewModel>>
        get() = _selectedArea

    private val _errorText: MutableLiveData<ConsumableEvent<String>> by lazy {
        MutableLiveData<ConsumableEvent<String>>()
    }
    val errorText: LiveData<ConsumableEvent<String>>
        get() = _errorText

    /**
     * Lazy loads the device data associated with a leaf
     */
    private fun loadLeafData(selectedLeaf: NestedAreaViewModel) {
        // LiveData setValue notifies observers even when the value is unchanged, so reassigning
        // the same list redraws the row with its new loading state.
        selectedLeaf.isLoading = true

        // Force update of the leaf-bearing list until isLoading is false
        _areas.value = _areas.value

        // The finally block clears isLoading before the retap, so onLeafClicked does not stop at
        // its loading guard; if the fetch failed and the leaf still needs a sync, no retap
        // happens.
        viewModelScope.launch {
            try {
                val deviceViewModels = areaSelectionStrategy.fetchLeafAreaData(selectedLeaf)
                selectedLeaf.devices = deviceViewModels
            } catch (error: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "Error downloading leaf data for area: ",
                    error
                )
                _errorText.value =
                    ConsumableEvent(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
            } finally {
                // Turn off the loading indicator
                selectedLeaf.isLoading = false
            }

            // Once the leaf no longer needs a sync, handle it like a regular tap
            if (!areaSelectionStrategy.needsSync(selectedLeaf)) {
                onLeafClicked(selectedLeaf)
            }
        }
    }

    /**
     * Loads children of an [NestedAreaViewModel] recursively until there are branches with more than one child
     * then expands all of the areas with children
     */
    private suspend fun loadLinearAreasWithSingleChild(areaViewModel: NestedAreaViewModel) {
        // Example: if A has one non-leaf child B and B has children C and D, the chain is A then B
        // and both get expanded. If A's only child is a leaf, or A has no children, the chain is
        // just A.
        val chain = mutableListOf<NestedAreaViewModel>()
        var current = areaViewModel
        while (true) {
            chain.add(current)
            val children = areaSelectionStrategy.fetchChildAreas(current)
            current.children = children
            if (children.size == 1 && !children[0].isLeaf) {
                current = children[0]
            } else {
                break
            }
        }
        // Only reached when every fetch succeeded, so a failure part way leaves nothing marked and
        // the fetched children stay attached without being expanded.
        areasToExpand.addAll(chain)
        expandMarkedAreas()
    }

    /**
     * Expands the areas marked while loading linearly down to a branch
     */
    @VisibleForTesting
    fun expandMarkedAreas() {
        // Clears isLoading on every chain member, although only the first one was set loading by
        // loadChildAreas.
        for (area in areasToExpand) {
            area.isLoading = false
            area.isExpanded = true
        }
        // This is being used as a forceRefresh
        _areas.value = _areas.value
        areasToExpand.clear()
    }

    /**
     * Loads the children of an [NestedAreaViewModel]
     */
    fun loadChildAreas(areaViewModel: NestedAreaViewModel) {
        areaViewModel.isLoading = true
        _areas.value = _areas.value

        viewModelScope.launch {
            try {
                loadLinearAreasWithSingleChild(areaViewModel)
            } catch (error: Exception) {
                LutLog.e(LOGGER_TAG, "Error loading child areas: ", error)
                // Only the tapped area's spinner is reset here; deeper chain members were never
                // marked loading.
                areaViewModel.isLoading = false
                _areas.value = _areas.value
                _errorText.value =
                    ConsumableEvent(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
            }
        }
    }

    /**
     * Posts the strategy's error message for an area
     * @param nestedAreaViewModel area to show the message for
     */
    fun onInfoClicked(nestedAreaViewModel: NestedAreaViewModel) {
        _errorText.value =
            ConsumableEvent(areaSelectionStrategy.getErrorMessage(nestedAreaViewModel))
    }

    fun onLeafClicked(selectedLeaf: NestedAreaViewModel) {
        // Ignores taps while a sync for this leaf is still running, which prevents duplicate
        // fetches.
        if (selectedLeaf.isLoading) {
            return
        }

        when {
            // Sync is checked first; the last branch is the exact complement of the second, so
            // every leaf that needs no sync is either selected or disabled.
            areaSelectionStrategy.needsSync(selectedLeaf) -> loadLeafData(selectedLeaf)
            areaSelectionStrategy.hasSelectableItems(selectedLeaf) -> _selectedArea.value =
                ConsumableEvent(selectedLeaf)
            !areaSelectionStrategy.hasSelectableItems(selectedLeaf) -> {
                selectedLeaf.isEnabled = false
                _areas.value = _areas.value
                onInfoClicked(selectedLeaf)
            }
        }
    }

    /**
     * Recreate all of the already loaded areas and load their expanded children also
     */
    fun refreshAreas() {
        _progressDialogLiveData.value = true
        viewModelScope.launch {
            // If this is the first access of _areas, the lazy load has only just started and the
            // value is null, so nothing is replaced and the initial load fills the list.
            val currentAreas = _areas.value
            try {
                if (currentAreas != null) {
                    _areas.value = areaSelectionStrategy.getAreasAndChildren(currentAreas)
                }
            } catch (error: Exception) {
                LutLog.e(LOGGER_TAG, "Error refreshing areas: ", error)
                _errorText.value =
                    ConsumableEvent(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
            } finally {
                _progressDialogLiveData.value = false
            }
        }
    }

    class LazyAreaSelectionViewModelFactory(private val areaSelectionStrategy: LazyAreaSelectionStrategy) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the screen view model around the given strategy whatever modelClass is
            // requested; the cast to T is unchecked.
            return LazyAreaSelectionScreenViewModel(areaSelectionStrategy) as T
        }
    }
}
