/*
 * Backs a selection screen where, for one area and one preset, the user either picks a lighting
 * scene or a custom lighting selection, and switches shade zone programming on or off.
 * loadViewModels must run first: it records the area href, fills the shared ApplicationCache entry
 * for that area with existing preset assignment rows plus lighting scene rows, builds the header
 * groups and posts them. The handler methods change the cached row objects in place and then
 * repost the cached headers through postHeaderViewModels. Navigation requests go out through two
 * LiveData events, and failures go out through error.
 */
package com.dradalor.mmw.presenter

import android.app.Application

import androidx.annotation.NonNull
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.AreaSceneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.CustomProgrammingRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.SceneHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.ShadeZoneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AreaSceneHelper
import com.dradalor.mmw.helper.ShadeZoneHelper
import com.dradalor.mmw.helper.TweakProgrammingHelper
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.repositories.PresetAssignmentRepo
import com.dradalor.model.AreaSceneAssignment
import com.dradalor.model.ShadeAssignment
import com.dradalor.model.ShadeWithTiltAssignment
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment
import com.dradalor.model.TiltOnlyAssignment
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.launch

class ProgrammingSelectionViewModel(
    application: Application,
    private val areaSceneRepo: AreaSceneRepo,
    private val mPresetHref: String,
    private val presetAssignmentRepo: PresetAssignmentRepo
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Receives every exception caught by loadViewModels and the set and update methods, each
     * wrapped in a new ConsumableEvent, so the view can report it.
     */
    val error = MediatorLiveData<ConsumableEvent<Exception>>()
    /**
     * Receives the header list for the current area whenever postHeaderViewModels finds a
     * non-empty one.
     */
    val areaHeaderViewModels = MediatorLiveData<ConsumableEvent<List<SceneHeaderViewModel>>>()

    /**
     * Set by updateSelectedAreaSceneAssignment from the first server assignment.
     * setAreaSceneEnableState falls back to it when no href is passed, so later user toggles reuse
     * the same assignment href.
     */
    var existingAreaSceneAssignmentHref: String? = null
    /**
     * Written only by loadViewModels; the handle and shouldShow methods read it, so they can run
     * only after loadViewModels has been called.
     */
    private lateinit var mAreaHref: String

    /**
     * Posted when the user checks the custom selection row; exposed through
     * shouldMoveToZoneProgrammingScreen.
     */
    private val moveToZoneProgrammingScreen = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * Carries the shade zone model whose programming the next screen should edit; exposed through
     * shouldMoveToShadeZoneProgrammingScreen.
     */
    private val moveToShadeZoneProgrammingScreen = MutableLiveData<ConsumableEvent<ZoneProgrammingModel>>()

    /*
       Cache of data to model groups
    */
    private var headerViewModels: MutableMap<Area, List<SceneHeaderViewModel>> = mutableMapOf()

    /**
     * Unchecks every lighting scene row cached for the area but leaves each row's assignment data
     * in place. The rows are the cached objects themselves, so the change shows without saving the
     * cache.
     */
    @VisibleForTesting
    fun clearAreaSceneSelection(area: Area) {
        getEditableApplicationCacheAreaMapping()[area].let { data ->
            data?.filterIsInstance<AreaSceneRowViewModel>().let { areaSceneViewModels ->
                areaSceneViewModels?.forEach { areaSceneRowViewModel ->
                    areaSceneRowViewModel.presetAssignment.setChecked(false)
                }
            }
        }
    }

    /**
     * Remove all cached header view models.
     * Call this whenever the view models need to be loaded again.
     */
    fun clearHeaderViewModels() {
        // After this, the next getHeaderViewModels call rebuilds the groups from the current cache
        // instead of reusing stored ones.
        headerViewModels.clear()
    }

    /**
     * Unchecks only the zone rows whose zone is a lighting zone, so any shade zone choices survive
     * when switching to a lighting scene.
     */
    fun clearLightingCustomSelection(area: Area) {
        getEditableApplicationCacheAreaMapping()[area]?.let { data ->
            data.filterIsInstance<ZoneProgrammingModel>().forEach {
                val zone = it.zoneViewModel.item as Zone
                if (ZoneHelper.isLightingZone(zone)) {
                    it.presetAssignment.setChecked(false)
                }
            }
        }
    }

    /**
     * Clears the zone scene on the shade assignment of the one cached zone row equal to
     * zoneToUpdate. Lighting zones and other shade zones are left as they are.
     */
    @VisibleForTesting
    fun deleteShadeProgramming(zoneToUpdate: Zone, area: Area) {
        getEditableApplicationCacheAreaMapping()[area]?.let { data ->
            data.filterIsInstance<ZoneProgrammingModel>().forEach {
                val zone = (it.zoneViewModel.item as Zone)
                val controlType = ZoneControlTypeEnum.safeValueOf(zone.controlType)

                if (ZoneHelper.isShadeType(controlType)) {
                    if (zone == zoneToUpdate) {
                        val presetAssignment = it.presetAssignment
                        removeZoneScene(presetAssignment)
                    }
                }
            }
        }
    }

    /**
     * toMutableMap gives a new map whose keys and lists are the shared objects. Changing a row's
     * state reaches every reader, but putting or replacing an entry stays local until saveCache
     * stores the map. A missing cache gives an empty HashMap, so callers see null for every area.
     */
    @NonNull
    @VisibleForTesting
    @Suppress("UNCHECKED_CAST")
    internal fun getEditableApplicationCacheAreaMapping(): MutableMap<Area, List<GroupViewModel<*>>> {
        // Work on a copy of the cached mapping
        val copy = (ApplicationCache.getInstance()["new_zone_programming"] as Map<Area, List<GroupViewModel<*>>>?)?.toMutableMap()
        return copy ?: HashMap()
    }

    /**
     * The helper does the control type filtering; this step then keeps only ZoneProgrammingModel
     * instances in a fresh list, so callers get a concrete list they own.
     */
    @VisibleForTesting
    fun getFilteredZoneProgrammingModels(
        controlType: List<String>,
        zoneProgrammingModel: List<ZoneProgrammingModel>,
    ): List<ZoneProgrammingModel> {
        val filteredZones: MutableList<ZoneProgrammingModel> = ArrayList()

        val filteredProgrammingModels = TweakProgrammingHelper.filterZoneProgrammingViewModels(zoneProgrammingModel, controlType)

        filteredProgrammingModels.filterIsInstance<ZoneProgrammingModel>().let { filteredZones.addAll(it) }

        return filteredZones
    }

    /**
     * Returns the whole cache of header lists, not just this area's list, so callers must index it
     * by area. The groups are built once per area: lighting first, then shades. An empty stored
     * list also triggers a rebuild.
     */
    fun getHeaderViewModels(area: Area): Map<Area, List<SceneHeaderViewModel>> {
        val models = headerViewModels[area]
        if (models.isNullOrEmpty()) {
            val headerViewModels: MutableList<SceneHeaderViewModel> = ArrayList()

            // Lighting group
            val lightingHeaderViewModel = loadAreaSceneHeaderViewModel(area)
            if (lightingHeaderViewModel != null) {
                headerViewModels.add(lightingHeaderViewModel)
            }

            // Shade group
            val shadeHeaderViewModel: SceneHeaderViewModel? = loadShadeZoneHeaderViewModel(area)
            if (shadeHeaderViewModel != null) {
                headerViewModels.add(shadeHeaderViewModel)
            }

            // With only one group present, for example an area with shades but no lighting rows,
            // that group starts expanded.
            if (headerViewModels.size == 1) {
                headerViewModels.first().isExpanded = true
            }

            this.headerViewModels[area] = headerViewModels
        }
        return this.headerViewModels
    }

    /**
     * Undoes a toggle the user backed out of: the scene row is set to the opposite of isEnabled,
     * and the headers are reposted.
     */
    fun handleAreaSceneRowCancelled(model: AreaSceneRowViewModel, isEnabled: Boolean) {
        val areaSceneHref = model.areaSceneHref
        val area = Area.load(mAreaHref)

        setAreaSceneEnableState(mAreaHref, areaSceneHref, mPresetHref, !isEnabled)

        postHeaderViewModels(area)
    }

    /**
     * Picking a lighting scene replaces any custom lighting selection. The lighting zone rows are
     * unchecked first, then the chosen scene is set and the custom row is unchecked, and the
     * reposted headers show all three changes together.
     */
    fun handleAreaSceneRowChecked(model: AreaSceneRowViewModel, isEnabled: Boolean) {
        val areaSceneHref = model.areaSceneHref
        val area = Area.load(mAreaHref)

        // Clear custom selections if exists
        if (hasLightingCustomSelection(mAreaHref)) {
            clearLightingCustomSelection(area)
        }

        setAreaSceneEnableState(mAreaHref, areaSceneHref, mPresetHref, isEnabled)
        setCustomSelectionEnableState(mAreaHref, false)

        postHeaderViewModels(area)
    }

    /**
     * Like handleAreaSceneRowCancelled, this restores the custom row to the opposite of the
     * isEnabled it was given.
     */
    fun handleCustomSelectionCancelled(isEnabled: Boolean) {
        val area = Area.load(mAreaHref)

        setCustomSelectionEnableState(mAreaHref, !isEnabled)

        postHeaderViewModels(area)
    }

    /**
     * The headers are reposted only when scene rows were actually unchecked. Navigation to zone
     * programming is requested in every case.
     */
    fun handleCustomSelectionChecked() {
        // Clear existing area scene selections
        if (hasAreaSceneSelection(mAreaHref)) {
            val area = Area.load(mAreaHref)
            clearAreaSceneSelection(area)
            postHeaderViewModels(area)
        }

        moveToZoneProgrammingScreen.postValue(ConsumableEvent(Unit))
    }

    /**
     * The row's checked state is set before branching, so the zone programming screen receives a
     * model already marked as chosen. The area comes from the zone's own href, not from the one
     * stored at load time.
     */
    fun handleZoneShadeSelectionChecked(
        model: ShadeZoneRowViewModel,
        isEnabled: Boolean
    ) {
        model.programmingModel.presetAssignment.setChecked(isEnabled)
        if (isEnabled) {
            moveToShadeZoneProgrammingScreen.postValue(ConsumableEvent(model.programmingModel))
        } else {
            val zone = (model.programmingModel.zoneViewModel.item as Zone)
            val area = Area.load(zone.areaHref)
            deleteShadeProgramming(zone, area)
            postHeaderViewModels(area)
        }
    }

    /**
     * Whether any lighting scene is chosen in the cached rows for the area; the decision is made
     * by AreaSceneHelper.
     */
    fun hasAreaSceneSelection(areaHref: String): Boolean {
        val data = getEditableApplicationCacheAreaMapping()[Area.load(areaHref)]
        return AreaSceneHelper.hasAreaSceneSelection(data)
    }

    /**
     * Whether custom lighting zone programming exists in the cached rows for the area;
     * AreaSceneHelper decides.
     */
    fun hasLightingCustomSelection(areaHref: String): Boolean {
        val data = getEditableApplicationCacheAreaMapping()[Area.load(areaHref)]
        return AreaSceneHelper.hasLightingCustomSelection(data)
    }

    /**
     * True when at least one zone row is checked, not editable, and supported by the current
     * system's features. A missing entry or a list without zone rows gives false.
     */
    fun hasSpecialProgramming(areaHref: String): Boolean {
        val data = getEditableApplicationCacheAreaMapping()[Area.load(areaHref)]
        return if (data == null) {
            false
        } else {
            val filteredData = data.filterIsInstance<ZoneProgrammingModel>()
            if (filteredData.isEmpty()) {
                false
            } else {
                filteredData.any {
                    val zone = it.zoneViewModel.item as Zone
                    it.presetAssignment.isChecked &&
                            !it.isEditable &&
                            ZoneHelper.isZoneProgrammingSupported(zone, SharedIOManager.getInstance().system.features)
                }
            }
        }
    }

    /**
     * Load the lighting scenes view models associated with the currently selected area
     *
     * @return The header view model that represents the lighting scene group
     */
    fun loadAreaSceneHeaderViewModel(area: Area): SceneHeaderViewModel? {
        // Stays null when the area has no cached entry or no ProgrammingSelectionRowViewModel
        // rows, so getHeaderViewModels leaves out the lighting group.
        var headerViewModel: SceneHeaderViewModel? = null

        getEditableApplicationCacheAreaMapping()[area]?.let { models ->
            val areaSceneViewModels = models.filterIsInstance<ProgrammingSelectionRowViewModel>()
            if (areaSceneViewModels.isNotEmpty()) {
                headerViewModel = SceneHeaderViewModel(
                    L10n.lblLightingScenes(),
                    R.drawable.device_icon_incandescent
                )

                // The children are the cached row objects themselves, so later setChecked and
                // checkedState changes show when the header is posted again.
                headerViewModel?.children = areaSceneViewModels
            }
        }

        return headerViewModel
    }

    /**
     * Load data from area scene repo
     *
     * @param areaHref the current area href
     *
     * @return the current view model associated with the lighting scenes
     */
    @VisibleForTesting
    suspend fun loadAreaSceneViewModels(areaHref: String): MutableList<ProgrammingSelectionRowViewModel> {
        // Map paired scene data to view model
        val allPairedScenes = areaSceneRepo.getAllAreaScenesFor(areaHref)
        // Each paired scene from the repo becomes one row. The custom lighting row is then
        // appended, so it always sits after the scene rows.
        val areaSceneViewModels = AreaSceneHelper
            .convertAreaScenesToViewModels(allPairedScenes)
            .toMutableList()

        // Add custom lighting scene
        areaSceneViewModels.add(
            CustomProgrammingRowViewModel(
                L10n.lblCustomLightingSceneSelection(),
                false,
            )
        )

        return areaSceneViewModels
    }

    /**
     * Load the shade zone view models associated with the currently selected area
     *
     * @return The header view models that represents the shade zone group
     */
    @VisibleForTesting
    fun loadShadeZoneHeaderViewModel(area: Area): SceneHeaderViewModel? {
        // Stays null when no cached zone row has a shade control type, so no shade group is shown.
        var headerViewModel: SceneHeaderViewModel? = null

        val applicationCache = getEditableApplicationCacheAreaMapping()

        // Get view models that represents zones
        val shadeControlTypes: List<String> = ZoneHelper.getAllShadeControlTypes().map { it.name }
        // Reads the area's cached list as zone models; the filter below drops everything that is
        // not a shade zone.
        val zoneProgrammingModels: MutableList<ZoneProgrammingModel> = applicationCache[area] as ArrayList<ZoneProgrammingModel>

        val filteredModels = getFilteredZoneProgrammingModels(shadeControlTypes, zoneProgrammingModels)

        if (filteredModels.isNotEmpty()) {
            // Build current view models
            val shadeZoneViewModels: List<ProgrammingSelectionRowViewModel> = ShadeZoneHelper.convertShadeZoneToViewModels(filteredModels)
            headerViewModel = SceneHeaderViewModel(
                L10n.lblShadeGroups(),
                R.drawable.device_icon_shade_closed
            )
            headerViewModel.children = shadeZoneViewModels
        }
        return headerViewModel
    }

    /**
     * Load view models that represents lighting scenes and shade zones
     *
     * @param areaHref current area href
     * @param areaModel the current area view model
     */
    fun loadViewModels(areaHref: String, areaModel: NestedAreaViewModel) {
        // Stored before the coroutine starts, so the handle methods can run as soon as this
        // returns, even while loading continues.
        mAreaHref = areaHref

        viewModelScope.launch {
            try {
                val applicationCache = getEditableApplicationCacheAreaMapping()
                val areaKey = Area.load(areaHref)

                // The load runs only the first time an area is seen. Later calls reuse the cached
                // rows, which keeps the user's unsaved changes.
                if (applicationCache[areaKey] == null) {
                    val areaSceneAssignments = areaSceneRepo.loadSelectedAreaSceneAssignment(mPresetHref, areaHref)
                    // For example, 3 existing zone assignments plus 2 paired scenes become a
                    // stored list of 6 rows: the 3 zone rows, the 2 scene rows, then the custom
                    // row.
                    val existingPresetAssignmentModels: MutableList<GroupViewModel<*>> = presetAssignmentRepo.loadExistingPresetAssignments(mPresetHref, areaModel)

                    // Add the zone preset assignment view models to the cache so we can add to it later
                    applicationCache[areaKey] = existingPresetAssignmentModels

                    // Load area scene view models
                    val areaSceneAssignmentViewModels = loadAreaSceneViewModels(areaHref)
                    var displayData: List<GroupViewModel<*>> = areaSceneAssignmentViewModels

                    // Add area scene view models
                    applicationCache[areaKey]?.let { data ->
                        displayData = data.toMutableList().also { it.addAll(areaSceneAssignmentViewModels) }
                    }

                    // Add it back into the selection screen cache
                    applicationCache[areaKey] = displayData
                    // The cache must be saved before the next call, because
                    // updateSelectedAreaSceneAssignment reads the rows back from the shared cache
                    // to mark the server's chosen scene.
                    saveCache(applicationCache)
                    updateSelectedAreaSceneAssignment(mPresetHref, mAreaHref, areaSceneAssignments)
                }

                // Update custom selection checked state from the cached zone programming
                updateCustomSelectionCheckedState(applicationCache, areaKey)

                // Runs on every call, so a cached area still gets its headers posted again.
                postHeaderViewModels(areaKey)
            } catch (e: Exception) {
                // Any failure in the repo calls or the cache updates ends the load here; the error
                // is posted and nothing is shown for the area.
                error.postValue(ConsumableEvent(e))
                LutLog.e(LOGGER_TAG, "An error occurred while updating area scene checked state", e)
            }
        }
    }

    /**
     * Nothing is posted when the area has no groups, so the view keeps its previous list.
     */
    @VisibleForTesting
    fun postHeaderViewModels(area: Area) {
        val viewModels = getHeaderViewModels(area)
        if (viewModels[area]?.isNotEmpty() == true) {
            areaHeaderViewModels.postValue(ConsumableEvent(viewModels.getValue(area)))
        }
    }

    /**
     * Only the four shade assignment types have their zoneScene cleared; any other assignment data
     * is left unchanged.
     */
    @VisibleForTesting
    fun removeZoneScene(presetAssignment: CommonCheckableViewModel<IPresetAssignment>) {
        when (val data = presetAssignment.data) {
            is ShadeAssignment -> {
                data.zoneScene = null
            }
            is ShadeWithTiltAssignment -> {
                data.zoneScene = null
            }
            is ShadeWithTiltWhenClosedAssignment -> {
                data.zoneScene = null
            }
            is TiltOnlyAssignment -> {
                data.zoneScene = null
            }
        }
    }

    /**
     * Uses the same key that getEditableApplicationCacheAreaMapping reads, replacing the whole
     * shared map.
     */
    @VisibleForTesting
    internal fun saveCache(cache: Map<Area, List<GroupViewModel<*>>>) {
        ApplicationCache.getInstance().put("new_zone_programming", cache)
    }

    /**
     * Set the area scene enable state (true/false)
     *
     * @param areaHref the current area
     * @param areaSceneHref the current area scene
     * @param presetHref the current preset
     * @param enabled true/false whether area scene is selected
     * @param areaSceneAssignmentHref the area scene assignment href to attach to the assignment
     */
    fun setAreaSceneEnableState(areaHref: String, areaSceneHref: String, presetHref: String, enabled: Boolean, areaSceneAssignmentHref: String? = null) {
        try {
            val applicationCache = getEditableApplicationCacheAreaMapping()
            val area = Area.load(areaHref)

            // Fetch existing area scene assignment href or use passed in href
            val areaSceneAssignmentHref = if (areaSceneAssignmentHref != null)
                areaSceneAssignmentHref
            else
                existingAreaSceneAssignmentHref

            // A missing href is only logged. The assignment below is still built, carrying a null
            // href.
            if (areaSceneAssignmentHref == null) {
                LutLog.e(LOGGER_TAG, "Trying to setAreaSceneEnableState on null assignment href")
            }

            // Match the area scene with the same area scene href and update selection state
            applicationCache[area]?.let { data ->
                data.filterIsInstance<AreaSceneRowViewModel>().forEach {
                    val assignment = it.presetAssignment

                    var areaSceneAssignment: AreaSceneAssignment? = null
                    if (it.areaSceneHref == areaSceneHref && enabled) {
                        // The new assignment ties the scene to this area, as the assignable
                        // resource, and to this preset, as its parent.
                        areaSceneAssignment = AreaSceneAssignment(areaSceneAssignmentHref).apply {
                            assignableResourceHref = areaHref
                            this.areaSceneHref = areaSceneHref
                            parentHref = presetHref
                        }
                    }
                    assignment.setData(areaSceneAssignment)
                    it.presetAssignment.setChecked(it.areaSceneHref == areaSceneHref && enabled)
                    LutLog.i(LOGGER_TAG, "Updated (${it.areaSceneHref}) area scene assignment to $enabled checked state")
                }
            }
        } catch (e: Exception) {
            error.postValue(ConsumableEvent(e))
            LutLog.e(LOGGER_TAG, "An error occurred while updating area scene checked state", e)
        }
    }

    /**
     * Update the custom selection row checked state
     *
     * @param areaHref the current area href
     * @param enabled true/false whether to check/uncheck the model state
     */
    fun setCustomSelectionEnableState(areaHref: String, enabled: Boolean) {
        // first() throws when the area's rows have no custom row; the catch below then reports it
        // through error.
        try {
            val cache = getEditableApplicationCacheAreaMapping()[Area.load(areaHref)]
            cache?.let { viewModel ->
                val customSelectionModel = viewModel.filterIsInstance<CustomProgrammingRowViewModel>().first()
                customSelectionModel?.let { model ->
                    model.checkedState = enabled
                    LutLog.i(LOGGER_TAG, "Updated custom selection row to $enabled checked state")
                }
            }
        } catch (e: Exception) {
            error.postValue(ConsumableEvent(e))
            LutLog.e(LOGGER_TAG, "An error occurred while updating custom selection checked state", e)
        }
    }

    fun shouldMoveToShadeZoneProgrammingScreen(): MutableLiveData<ConsumableEvent<ZoneProgrammingModel>> = this.moveToShadeZoneProgrammingScreen

    fun shouldMoveToZoneProgrammingScreen(): MutableLiveData<ConsumableEvent<Unit>> = this.moveToZoneProgrammingScreen

    /**
     * An alert is needed because handleAreaSceneRowChecked clears any custom lighting selection.
     */
    fun shouldShowAlertForSwitchingToAreaScene(): Boolean {
        return hasLightingCustomSelection(mAreaHref)
    }

    /**
     * An alert is needed because handleCustomSelectionChecked unchecks the chosen lighting scene.
     */
    fun shouldShowAlertForSwitchingToCustomSelection(): Boolean {
        return hasAreaSceneSelection(mAreaHref)
    }

    /**
     * Warns when checked zone programming cannot be edited here but the system still supports it;
     * see hasSpecialProgramming.
     */
    fun shouldShowUnsupportedProgrammingAlert(): Boolean {
        return hasSpecialProgramming(mAreaHref)
    }

    /**
     * Test the current area scene
     *
     * @param areaSceneHref the area scene to test
     */
    fun testAreaScene(areaSceneHref: String?) {
        // A null href is only logged; otherwise the repo activates the scene in viewModelScope.
        if (areaSceneHref == null) {
            LutLog.e(LOGGER_TAG, "Test area scene on area scene with null href")
        } else {
            viewModelScope.launch {
                areaSceneRepo.activateAreaScene(areaSceneHref)
            }
        }
    }

    /**
     * Update the custom selection row's checked and enabled state from the cache
     *
     * @param cache the cache of mappings
     * @param area the area to check against the cache
     */
    @VisibleForTesting
    internal fun updateCustomSelectionCheckedState(cache: Map<Area, List<GroupViewModel<*>>>, area: Area) {
        // This call also builds and caches the headers when they are not cached yet, so the
        // postHeaderViewModels call that follows reuses them.
        val headerViewModels = getHeaderViewModels(area)
        if (!headerViewModels[area].isNullOrEmpty()) {
            // Picks the first group holding the custom row, which is the lighting group.
            val lightingHeaderViewModel = headerViewModels[area]?.first { lightingHeaderViewModel -> lightingHeaderViewModel.children.any { childModel -> childModel is CustomProgrammingRowViewModel } }
            lightingHeaderViewModel?.let { headerViewModel ->
                val customProgrammingRowViewModel = headerViewModel.children?.filterIsInstance<CustomProgrammingRowViewModel>()?.firstOrNull()
                customProgrammingRowViewModel?.let { viewModel ->
                    val hasCustomSelection = AreaSceneHelper.hasLightingCustomSelection(cache[area])
                    // The row is checked when custom lighting programming exists, and it can be
                    // used only while the area has lighting zones left to program.
                    viewModel.checkedState = hasCustomSelection

                    val hasZonesToProgram = AreaSceneHelper.hasLightingZonesToProgram(cache[area])
                    viewModel.enabled = hasZonesToProgram
                }
            }
        }
    }

    /**
     * Update the area scene selection state based on the assignment from the server
     *
     * @param presetHref the current preset href
     * @param areaHref the current area href to update
     * @param areaSceneAssignments the area scene assignment data
     */
    fun updateSelectedAreaSceneAssignment(presetHref: String, areaHref: String, areaSceneAssignments: List<com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment>) {
        // Only the first assignment is used. An empty list leaves every scene row as cached and
        // existingAreaSceneAssignmentHref unchanged.
        try {
            if (areaSceneAssignments.isNotEmpty()) {
                val areaSceneAssignment = areaSceneAssignments.first()
                val areaSceneHref = areaSceneAssignment.areaSceneHref

                // The server's href is passed explicitly here, because
                // existingAreaSceneAssignmentHref is set only after this call.
                setAreaSceneEnableState(areaHref, areaSceneHref, presetHref, true, areaSceneAssignment.href)

                // Keep the area scene assignment href in the class variable
                existingAreaSceneAssignmentHref = areaSceneAssignment.href
            }
        } catch (e: Exception) {
            error.postValue(ConsumableEvent(e))
            LutLog.e(LOGGER_TAG, "An error occurred while fetching area scene assignments", e)
        }
    }

    /**
     * Builds the screen's view model with its repos and preset href.
     */
    class AreaSceneSelectionViewModelFactory(
        private val application: Application,
        private val areaSceneRepo: AreaSceneRepo,
        private val mPresetHref: String,
        private val presetAssignmentRepo: PresetAssignmentRepo
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A ProgrammingSelectionViewModel is created whatever modelClass is asked for.
            return ProgrammingSelectionViewModel(
                application,
                areaSceneRepo,
                mPresetHref,
                presetAssignmentRepo
            ) as T
        }
    }
}
