/*
 * Backs a screen that edits programming for the properties under one root node: it publishes those
 * properties as screen state, tracks which are selected and which control group is chosen, opens
 * drawers for warm dim and affected settings, and saves the result. Screen state starts when
 * `screenState` is first observed: the Loading state is set, then the observer is attached so
 * every later node update posts fresh data. Selecting properties can restart a colored zone
 * director that reports back through the presenter callbacks here. Saving asks `ProgrammingRepo`
 * for the changes, folds their statuses into one outcome, and only then hands them to
 * `NCPViewModel`.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import android.app.Application
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.platform.ComposeView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.CurveReadCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.CurveRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AssignmentPropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.ProgrammingRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.AffectedUIHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.ControlGroupSelector
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.ControlGroupSelectorHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.ToastDisplay
import com.dradalor.model.actions.traitActions.ITraitAction
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.changes.ChangeStatusEnum
import com.dradalor.model.control.ActionHandler
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.filters.WarmDimTraitFilter
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.coloredZone.lag.ColoredZoneControlLAG
import com.dradalor.unifiedbackend.coloredZone.usecase.ColoredZoneUseCaseDirector
import com.dradalor.unifiedbackend.coloredZone.usecase.IColoredZoneUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the presenter of its own `ColoredZoneUseCaseDirector`, so `initializeScreen`,
 * `showAlert` and `hideAlert` are called back by that director. Built through `ViewModelFactory`
 * because the constructor takes more than the `Application`.
 */
class PropertyTraitViewModel(
    val rootNode: INode<Any>,
    private val useCaseViewModel: NCPViewModel,
    private val curveRepo: CurveRepo,
    private val programmingRepo: ProgrammingRepo,
    application: Application
) : AndroidViewModel(application), IColoredZoneUseCasePresenter {

    /**
     * Filled at most once, by `loadWarmDimCurve`. An error, an empty list or a null result leaves
     * it unset, and the warm dim drawer then passes an empty list.
     */
    private var _warmDimCurveHrefs = MutableLiveData<List<String>>()
    
    private var _screenState = MutableLiveData<ScreenState<ErrorDataModel?, Int, PropertyTraitScreenData>>()

    /**
     * The builder block runs when the LiveData first gets an active observer. `emitSource` comes
     * first so that the Loading state and the data set by `loadData` reach that observer.
     */
    val screenState: LiveData<ScreenState<ErrorDataModel?, Int, PropertyTraitScreenData>> = liveData {
        emitSource(_screenState)
        loadData()
    }

    /**
     * Each update rebuilds the whole list from the node's current children, so added or removed
     * properties appear without extra bookkeeping. It uses `postValue`, so it works when the node
     * reports from a background thread. Posting Data replaces any Loading state.
     */
    private val rootNodeObserver: INodeObserver = object : INodeObserver {
        override val nodeObserved: INode<Any> = rootNode
        override fun nodeUpdated() {
            // Children that are not `IProperty` are dropped from the screen data.
            val propertyList = nodeObserved.children.filterIsInstance<IProperty>()
            _screenState.postValue(ScreenState.Data(PropertyTraitScreenData(nodeObserved, propertyList)))
        }
    }

    /**
     * Starts as an empty list rather than null, so the selection logic in
     * `changePropertySelection` can rely on a value being present.
     */
    private val _selectedProperties = MutableLiveData<List<IProperty>>(emptyList())

    private val _ColoredZoneControlLag : MutableLiveData<ColoredZoneControlLAG> = MutableLiveData<ColoredZoneControlLAG> ()
    @VisibleForTesting
    val underlyingAlert: MutableLiveData<BasicAlert> = MutableLiveData<BasicAlert>();
    
    /**
     * Kept so the running director can be stopped before a new one is made, and again in
     * `onCleared`.
     */
    private var coloredZoneDirector : ColoredZoneUseCaseDirector? = null

    /**
     * Uses only the first selected property. It returns null, and leaves the field untouched, when
     * nothing is selected or that property has no identifier. On success it stores the new
     * director in the field and also returns it.
     */
    private fun createColoredZoneUseCaseDirectorForSelectedZone(): ColoredZoneUseCaseDirector? {
        val maybeZone = _selectedProperties.value?.firstOrNull()
        if (maybeZone?.identifier == null) {
            LutLog.e(loggerTag, "\"Unable to create colored zone use case director. No property is selected or\n" +
                    " the selected property could not be converted to a ZonePoropertyAdapter")
            return null
        }

        // Passing `this` as presenter routes the director's screen and alert callbacks into this
        // view model.
        val system = SharedIOManager.getInstance().cachedSystem
        coloredZoneDirector = system.coloredZoneDirector(maybeZone.identifier.serialize(),this)
        return coloredZoneDirector
    }

    private val _selectedControl = MutableLiveData<ControlGroup>()
    private val _showAffectedSelectionEvent =
        MutableLiveData<ConsumableEvent<AffectedUnaffectedDrawerData?>>()
    private val _showWarmDimSelectionEvent = MutableLiveData<ConsumableEvent<WarmDimDrawerData?>>()
    private val _showSaveProgrammingEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    private val _saveProgrammingInProgress = MutableLiveData<Boolean>()
    private val _errorSaving = MutableLiveData<Boolean>()
    private val _triggerProgrammingCompletedEvent =
        MutableLiveData<MutableState<AreaSceneNodeAdapter?>>()
    /**
     * The current subscription to save statuses. It is disposed before a new save begins and in
     * `onCleared`, so an earlier save cannot post results later.
     */
    private var currentSaveOperation: Disposable? = null
    private val _completedSave = MutableLiveData<Boolean>()

    /**
     * The title is the parent name and the property name joined by " > ". For example, a parent
     * "Kitchen" and a property "Downlights" give "Kitchen > Downlights". With no parent, the text
     * starts with " > ".
     */
    private fun getDrawerTitle(selectedProperty: IProperty?): String {

        val parent = selectedProperty?.parent?.name ?: ""

        return parent + " > " + selectedProperty?.name
    }

    /**
     * The Loading value is set directly, then `nodeUpdated` runs once so the current children are
     * shown even if the node never changes. The Data posted there arrives after the Loading value
     * and replaces it. Attaching the observer afterwards covers all later changes.
     */
    private fun loadData() = viewModelScope.launch {
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
        rootNodeObserver.nodeUpdated()
        rootNode.attachObserver(rootNodeObserver)
    }

    init {
        // The curve is read when the view model is built, independent of whether the screen state
        // is ever observed.
        loadWarmDimCurve()
    }

    private fun loadWarmDimCurve() {
        // The callback runs on the UI thread executor, which is why `_warmDimCurveHrefs` is set
        // with `.value` rather than `postValue`. A null result is ignored entirely. When the error
        // flag is set, the first element is logged as the throwable.
        TaskComposer(CurveReadCallable(curveRepo))
            .execute( { result: List<Any>?, error: Boolean ->
                if (result != null) {
                    if (error) {
                        LutLog.e(loggerTag, "Error reading warm dim curve", result[0] as Throwable?)
                    } else if (result.isEmpty()) {
                        LutLog.e(loggerTag, "0 curve hrefs received")
                    } else {
                        // Each element is cast to `String`; the list replaces any earlier value.
                        _warmDimCurveHrefs.value = result.map { it as String }.toList()
                        LutLog.d(loggerTag, "Read warm dim curve href: " + _warmDimCurveHrefs.value.toString())
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)

    }

    fun getAlert(): LiveData<BasicAlert>
    {
        return underlyingAlert
    }

    fun getNaturalShowStatusLAG(): LiveData<ColoredZoneControlLAG> = _ColoredZoneControlLag;

    /**
     * Works in two passes. First, zones with no stored programming for the preset are set to
     * AllUnaffected. Then each stored assignment is written into the tree through `ActionHandler`.
     * Doing the reset first means zones left over from an earlier preset do not keep stale states.
     */
    fun updateAreaTreeWithProgrammingForPreset(
        presetIdentifier: HrefIdentifier,
        areaNode: ScopeNode
    ) = viewModelScope.launch {
            val existingProgramming = try {
                programmingRepo.getPresetProgrammingForArea(
                    presetIdentifier,
                    areaNode
                )
            } catch (e: IllegalStateException) {
                // A failed read is not "no programming", so the tree is left as it is
                LutLog.e(loggerTag, "Reading the preset's programming failed", e)
                return@launch
            }

            // Runs only after a successful read, because the catch above returns first.
            setZonesWithoutProgrammingToUnaffected(areaNode.children, existingProgramming)

            val actionHandler = ActionHandler()
            existingProgramming.forEach {
                actionHandler.updatePropertyInTree(it, areaNode)
            }
        }

    /**
     * Each child is expected to be an `INode` that has an `AffectedTrait`. A child counts as
     * programmed when an assignment has an equal identifier. Only the first `AffectedTrait` of an
     * unprogrammed child receives AllUnaffected.
     */
    private fun setZonesWithoutProgrammingToUnaffected(
        areaChildren: List<Any?>,
        programmingForArea: List<AssignmentPropertyAdapter>
    ) {
        areaChildren.forEach { child ->
            if (programmingForArea.find { it.identifier == (child as INode<*>).identifier } == null) {
                val affectedTrait = (child as INode<*>).children.filterIsInstance<AffectedTrait>()
                affectedTrait[0].state.onNext(AffectedType.AllUnaffected)
            }
        }
    }

    /**
     * Tapping a property selects it. With multiselect on, a tap also toggles it. Example: with [A]
     * selected, tapping B (a dimmable lighting zone) gives [A, B], and tapping A again gives [B].
     * Tapping B while it is the only selection keeps [B], because the last item is never removed.
     * If the combined list would hold anything other than a non-Switched lighting zone, the tapped
     * property becomes the only selection.
     */
    fun changePropertySelection(selectedProperty: IProperty, allowMultiselect: Boolean) {
        val newList = _selectedProperties.value?.toMutableList() ?: mutableListOf()

        if (selectedProperty is ZonePropertyAdapter) {
            // Only zone adapters are tagged; other property types skip analytics.
            SOCAnalyticsHelper.tagZoneTypeForSceneEdit(selectedProperty.adaptedControlType)
        }

        if (allowMultiselect) {
            if (_selectedProperties.value?.contains(selectedProperty) == false) /* property not yet selected */ {
                newList.add(selectedProperty)
            } else if (newList.size > 1) {
                newList.remove(selectedProperty)
            }

            // when multi-selecting is allowed, make sure that all selections are lighting zones
            // that aren't Switched zone control type. If not, the new selection becomes the only
            // selection.
            if (newList.all {
                    it is ZonePropertyAdapter
                            && ZoneHelper.isLightingZone(it.adapted)
                            && ZoneControlTypeEnum.safeValueOf(it.adapted.controlType) != ZoneControlTypeEnum.Switched
                }) {
                _selectedProperties.value = newList.toList()
            } else {
                _selectedProperties.value = listOf(selectedProperty)
            }
        }
        else
        {
            _selectedProperties.value = listOf(selectedProperty)
        }


        //initialize data if we have properties
        if(selectedProperties.value?.isNotEmpty() == true &&
            FeatureEngine.colorTuningStatusV2().isEnabled){
            coloredZoneDirector?.stop();
            coloredZoneDirector = createColoredZoneUseCaseDirectorForSelectedZone()
            coloredZoneDirector?.start();
        }
    }

    /**
     * Read-only views of the private LiveData fields above, for the UI to observe.
     */
    val selectedProperties: LiveData<List<IProperty>>
        get() = _selectedProperties
    val warmDimCurveHrefs: LiveData<List<String>>
        get() = _warmDimCurveHrefs
    val selectedControl: LiveData<ControlGroup>
        get() = _selectedControl
    val showAffectedSelectionEvent:
            LiveData<ConsumableEvent<AffectedUnaffectedDrawerData?>>
        get() = _showAffectedSelectionEvent
    val showWarmDimSelectionEvent: LiveData<ConsumableEvent<WarmDimDrawerData?>>
        get() = _showWarmDimSelectionEvent
    val showSaveProgrammingEvent: LiveData<ConsumableEvent<Boolean>>
        get() = _showSaveProgrammingEvent
    val saveProgrammingInProgress: LiveData<Boolean>
        get() = _saveProgrammingInProgress
    val errorSaving: LiveData<Boolean>
        get() = _errorSaving
    val completedSave: LiveData<Boolean>
        get() = _completedSave
    val triggerProgrammingCompletedEvent: LiveData<MutableState<AreaSceneNodeAdapter?>>
        get() = _triggerProgrammingCompletedEvent

    fun showSaveProgramming() {
        _showSaveProgrammingEvent.postValue(ConsumableEvent(true))
    }

    /**
     * Also clears the error flag, so reopening the save sheet does not show the failure from a
     * previous attempt.
     */
    fun hideSaveProgramming() {
        _showSaveProgrammingEvent.postValue(ConsumableEvent(false))
        _errorSaving.postValue(false)
    }

    /**
     * Uses `postValue`, so the new group reaches observers asynchronously, even when called during
     * composition.
     */
    private fun changeControlSelection(selectedControlGroup: ControlGroup) {
        _selectedControl.postValue(selectedControlGroup)
    }


    /**
     * Combines the status of every change made for the programming into a single state that
     * tells whether the whole operation succeeded, and posts the given areaSceneState once
     * all changes are complete.
     */
    fun saveProgramming(
        programmingRoot: INode<Any>,
        areaSceneState: MutableState<AreaSceneNodeAdapter?>
    ) {
        _errorSaving.postValue(false)
        // The in-progress flag is true only when a target scene is set. With a null scene nothing
        // is saved and no completion event is posted.
        _saveProgrammingInProgress.postValue(areaSceneState.value != null)
        areaSceneState.value?.let { sceneNodeAdapter ->
            LutLog.i(loggerTag, "Beginning saving to ${sceneNodeAdapter.name}")
            viewModelScope.launch {

                // Make the changes for Programming
                val programmingAPIs = try {
                    programmingRepo.makeChangesForProgramming(
                        programmingRoot,
                        sceneNodeAdapter
                    )
                } catch (e: IllegalStateException) {
                    // Only `IllegalStateException` is caught; it ends the save with the error flag
                    // set, and nothing is handed to `useCaseViewModel`.
                    LutLog.e(loggerTag, "Reading the existing programming failed", e)
                    _saveProgrammingInProgress.postValue(false)
                    _errorSaving.postValue(true)
                    return@launch
                }

                // This step is to observe the status of the operation that just went out and
                // act accordingly.
                LutLog.i(loggerTag, "Saving ${programmingAPIs.size} changes")
                LutLog.i(loggerTag, "Save summary: ${programmingAPIs.joinToString { it.property.name }}")
                // RxJava's `combineLatest` over an empty list of sources emits nothing. So a save
                // with no changes is reported as complete here, rather than waiting forever.
                if (programmingAPIs.isEmpty()) {
                    _saveProgrammingInProgress.postValue(false)
                    _triggerProgrammingCompletedEvent.postValue(areaSceneState)
                    return@launch
                }
                // Drops any subscription left from an earlier save, so its statuses cannot change
                // the flags for this save.
                currentSaveOperation?.dispose()
                // `combineLatest` emits only after every status stream has emitted at least once,
                // then again on each change. ERROR wins over everything else. For example,
                // [COMPLETE, ERROR] gives ERROR, [COMPLETE, PENDING] gives PENDING, and [COMPLETE,
                // COMPLETE] gives COMPLETE.
                currentSaveOperation = Observable.combineLatest(
                    programmingAPIs.map { it.status }
                ) { statuses ->
                    LutLog.i(loggerTag, "Save summary: ${statuses.joinToString()}")
                    statuses.let {
                        when {
                            it.any { status -> status == ChangeStatusEnum.ERROR } -> {
                                ChangeStatusEnum.ERROR
                            }
                            it.all { status -> status == ChangeStatusEnum.COMPLETE } -> {
                                ChangeStatusEnum.COMPLETE
                            }
                            else -> {
                                ChangeStatusEnum.PENDING
                            }
                        }
                    }
                }.subscribe { saveStatus ->

                    when (saveStatus) {
                        // Leaves the sheet open with the error flag set, and does not post the
                        // completion event.
                        ChangeStatusEnum.ERROR -> {
                            _saveProgrammingInProgress.postValue(false)
                            _errorSaving.postValue(true)
                            return@subscribe
                        }

                        // The completion event carries the same scene state that was passed in;
                        // `programmingCompleted` later clears it.
                        ChangeStatusEnum.COMPLETE -> {
                            _errorSaving.postValue(false)
                            _saveProgrammingInProgress.postValue(false)
                            _triggerProgrammingCompletedEvent.postValue(areaSceneState)
                        }

                        else -> return@subscribe
                    }
                }

                // The subscription above is already in place here, so status emissions made while
                // the changes are handled reach it.
                useCaseViewModel.handleProgramming(programmingAPIs)
            }
        }
    }

    /**
     * Director callback. It uses `postValue`, so it does not depend on the calling thread.
     */
    override fun initializeScreen(controlLAG : ColoredZoneControlLAG)
    {
        _ColoredZoneControlLag.postValue(controlLAG)
    }

    /**
     * Stops the director and the save subscription so that neither keeps posting into this view
     * model once it is gone.
     */
    override fun onCleared() {
        coloredZoneDirector?.stop()
        coloredZoneDirector = null
        currentSaveOperation?.dispose()
        super.onCleared()
    }

    /**
     * Shows the completed state for one second, then closes the save sheet, resets the flag and
     * clears the scene state. The caller's coroutine is suspended for that second.
     */
    suspend fun programmingCompleted(areaSceneState: MutableState<AreaSceneNodeAdapter?>) {
        _completedSave.postValue(true)
        delay(1000L)
        hideSaveProgramming()
        _completedSave.postValue(false)
        areaSceneState.value = null
    }

    fun showWarmDimSelectionDrawer() {
        // The title and the current value come from the first selected property only.
        val selectedProperty = selectedProperties.value?.getOrNull(0)
        val title = getDrawerTitle(selectedProperty)
        val description = getApplication<Application>()
            .applicationContext.getString(R.string.alert_message_choose_warm_dim)
        val warmDimTrait = selectedProperty
            ?.children?.filterIsInstance<WarmDimTrait>()?.firstOrNull()
        // A property without a warm dim trait, or a trait with no value yet, shows as
        // `NoOpIdentifier`.
        val selectedWarmDim: IIdentifier<*> =
            warmDimTrait?.state?.value ?: NoOpIdentifier()
        // With nothing selected, no drawer event is posted.
        selectedProperty?.let {
            val warmDimCurveHrefs = warmDimCurveHrefs.value ?: emptyList()
            _showWarmDimSelectionEvent.postValue(
                ConsumableEvent(
                    WarmDimDrawerData(
                        title = title,
                        descriptionText = description,
                        warmDimValue = selectedWarmDim,
                        warmDimCurveHrefs = warmDimCurveHrefs,
                        hideDrawer = { hideWarmDimSelectionDrawer() },
                        setWarmDimValue = {
                            SOCAnalyticsHelper.tagWarmDimSelection(it)
                            handleActionWithFilter(
                                filter = WarmDimTraitFilter(),
                                action = SetValueAction().withValue(it)
                            )
                        })
                )
            )
        }
    }

    /**
     * A null payload in the event is how the drawer is told to close.
     */
    fun hideWarmDimSelectionDrawer() {
        _showWarmDimSelectionEvent.postValue(ConsumableEvent(null))
    }

    /**
     * The drawer opens only when a property is selected and it has an `AffectedTrait`. Its
     * description and options come from the control type worked out over the whole selection,
     * while the title and current value come from the first property. A trait with no value is
     * shown as AllAffected.
     */
    fun showAffectedSelection() {
        val selectedProperty = selectedProperties.value?.getOrNull(0)
        val title = getDrawerTitle(selectedProperty)
        val affectedTraitStateSubject = selectedProperty
            ?.children
            ?.filterIsInstance<AffectedTrait>()?.firstOrNull()
            ?.state
        val propertyType = AffectedUIHelper.getControlTypeFromSelectedProperty(selectedProperties)
        val context = this.getApplication<Application>().applicationContext
        val description = AffectedUIHelper.getDescriptionTextForPropertyType(
            context = context,
            controlType = propertyType
        )
        val options = AffectedUIHelper.getAllAffectedTypesForControlType(propertyType)

        selectedProperty?.let {
            affectedTraitStateSubject?.let { subject ->
                _showAffectedSelectionEvent.postValue(
                    ConsumableEvent(
                        AffectedUnaffectedDrawerData(
                            title = title,
                            descriptionText = description,
                            affectedStateValue = subject.value ?: AffectedType.AllAffected,
                            possibleAffectedTypes = options,
                            onSetAffected = { affectedType ->
                                SOCAnalyticsHelper.tagAffectedSelection(
                                    subject.value ?: AffectedType.AllAffected,
                                    affectedType
                                )
                                subject.onNext(affectedType)
                            },
                            onHideDrawer = { hideAffectedSelection() }
                        )
                    )
                )
            }
        }
    }

    /**
     * A null payload in the event closes the affected drawer.
     */
    fun hideAffectedSelection() {
        _showAffectedSelectionEvent.postValue(ConsumableEvent(null))
    }

    /**
     * Sends the same action once for each selected property. The filter is passed along to
     * `useCaseViewModel`, which applies the action. Nothing happens when nothing is selected.
     */
    fun handleActionWithFilter(filter: ITraitFilter, action: ITraitAction) {
        selectedProperties.value?.let {
            it.forEach { selectedProperty ->
                useCaseViewModel.handleAction(action, selectedProperty, filter)
            }
        }
    }

    // Toast variable for main controls
    private var activeToast: Job? = null
    private val loggerTag = this.LOGGER_TAG
    /**
     * Cancelling the previous job makes a new selection restart the two-second display rather than
     * being hidden early by an older timer. The view is changed inside `viewModelScope`, whose
     * dispatcher is the main thread. The analytics tag is sent right away, outside the coroutine.
     */
    fun showToastForSelectedControl(
        selectedControlGroup: ControlGroup,
        toastDisplay: ComposeView
    ) {
        activeToast?.cancel() // Cancel any previous update if still running
        activeToast = viewModelScope.launch {
            toastDisplay.visibility = View.VISIBLE
            toastDisplay.setBackgroundColor(
                ContextCompat.getColor(
                    toastDisplay.context,
                    R.color.transparent
                )
            )
            toastDisplay.setContent {
                ToastDisplay(
                    ControlGroupSelectorHelper.getControlTypeString(selectedControlGroup.type)
                )
            }
            // The view is hidden only if this job is not cancelled first; a newer call restarts
            // the timer.
            delay(2000L)
            toastDisplay.visibility = View.GONE
        }

        SOCAnalyticsHelper.tagControlPanelSelected(selectedControlGroup.type)
    }

    /**
     * Ignores `modelClass` and always builds a `PropertyTraitViewModel` from the stored
     * dependencies. The cast is therefore unchecked, and a request for another class would fail
     * when the caller uses the result.
     */
    class ViewModelFactory(
        private val rootNode: INode<Any>,
        private val useCaseViewModel: NCPViewModel,
        private val curveRepo: CurveRepo,
        private val programmingRepo: ProgrammingRepo,
        private val application: Application
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PropertyTraitViewModel(
                rootNode,
                useCaseViewModel,
                curveRepo,
                programmingRepo,
                application
            ) as T
        }
    }

    override fun showIndicator(indicator: BasicIndicator) {
    }

    override fun hideIndicator() {
    }

    /**
     * Launching on `viewModelScope` lets `.value` be set on the main thread even when the director
     * calls from elsewhere.
     */
    override fun showAlert(alert: BasicAlert) {
        viewModelScope.launch {
            LutLog.i(this.LOGGER_TAG, "emitting presentAlert event")
            underlyingAlert.value = alert;
        }
    }

    override fun hideAlert() {
        viewModelScope.launch {
            LutLog.i(this.LOGGER_TAG, "clearing alert")
            // Observers of `getAlert` receive null here, and that null stands for the alert being
            // closed.
            underlyingAlert.value = null;
        }
    }

    /**
     * Runs inside the composition, so the work below repeats whenever it recomposes.
     */
    fun setUpControlGroupSelectorForGivenProperties(
        controlGroupSelectorView: ComposeView,
        properties: List<IProperty>
    ) {
        controlGroupSelectorView.setContent {

            val controlGroups = properties.map {
                ControlGroupFactory().makeControlGroupsForProperty(
                    it
                )
            }

            // only the control groups that every given property offers
            val allowed = controlGroups.flatten().distinctBy { it.type }
                .filter { controlGroup ->
                    controlGroups.all { property ->
                        property.any { it.type == controlGroup.type }
                    }
                }


            // The current choice is kept if its type is still allowed; otherwise the first allowed
            // group is chosen. When no group is allowed, nothing is shown and the selection is
            // left as it was.
            val currentlySelectedControlGroup = _selectedControl.value
            if (allowed.isNotEmpty()) {
                val controlGroup = currentlySelectedControlGroup?.takeIf {
                    allowed.any { group -> group.type == it.type }
                } ?: allowed[0]

                changeControlSelection(controlGroup)

                // The selector observes `_selectedControl`, so the choice posted just above shows
                // up once it is delivered.
                ControlGroupSelector(allowed, _selectedControl) {
                    changeControlSelection(it)
                }
            }
        }
    }


}
