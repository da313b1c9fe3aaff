/*
 * Holds the state shared by the Bluetooth activation screens: the area list with its header, the
 * sections of the selected area, alerts, loading, reset and navigation events, each exposed as
 * LiveData wrapping a ConsumableEvent or a list. Section changes mutate `_sections` in place and
 * then call postCopyOfData, which emits a delay into a SingleFlow; the collector started in init
 * debounces by that delay and posts copies of the sections. Selecting an area runs two
 * RetryableAlertAction steps, loading sections and then entering the area, while leaving runs the
 * strategy's leaveArea before an exit callback. The repos, strategy and coordinator are lateinit
 * and are filled by the secondary constructor, which the nested factory calls.
 */
package com.dradalor.mmw.presenter.ble

import android.app.Application
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceTracker
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BLEHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleSectionViewModel
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.AreaUIHelper
import com.dradalor.mmw.common.helper.BleAreaViewModelTransformer
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.dataModels.BleAssignmentMismatchErrorData
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.RetryableAlertAction
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.interfaces.ble.IBleActivationNavigator
import com.dradalor.mmw.interfaces.ble.IBleActivationStrategy
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.mmw.repositories.ble.BleCommandRepo
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.taskframework.TaskComposer
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.Jobs
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.collectInJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor

/**
 * Built through this primary constructor alone, the lateinit dependencies stay unset, so any
 * method that reads them throws UninitializedPropertyAccessException; only initialScreen guards
 * against that.
 */
class BleSharedScreenViewModel(
    application: Application
) : AndroidViewModel(application), LifecycleObserver, IBleActivationNavigator {

    /**
     * Runs after the primary constructor and the init block, so the update collector already
     * exists when the dependencies are assigned here.
     */
    constructor(
        application: Application,
        commandRepo: BleCommandRepo,
        activationRepo: BleActivationRepo,
        activationStrategy: IBleActivationStrategy,
        activationCoordinator: BleActivationCoordinator,
        executor: Executor = TaskComposer.UI_THREAD_EXECUTOR
    ) : this(application) {
        mCommandRepo = commandRepo
        bleActivationRepo = activationRepo
        mActivationStrategy = activationStrategy
        this.activationCoordinator = activationCoordinator
        mExecutor = executor
        // Gives observers of getWorkflow the coordinator's current workflow as their first value.
        workflowSource.postValue(ConsumableEvent(activationCoordinator.currentWorkflow))
    }

    private lateinit var mCommandRepo: BleCommandRepo
    lateinit var bleActivationRepo: BleActivationRepo
    private lateinit var mActivationStrategy: IBleActivationStrategy
    lateinit var activationCoordinator: BleActivationCoordinator
        private set
    private var mExecutor: Executor = TaskComposer.UI_THREAD_EXECUTOR

    val commandRepo: BleCommandRepo
        get() = mCommandRepo

    val activationStrategy: IBleActivationStrategy
        get() = mActivationStrategy

    // for exiting activation with presenters
    @JvmOverloads
    fun exitActivation(exitor: BleActivationCoordinator.ActivationExitor, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // The exit lambda runs on the coroutine of leaveActivation, which is IO by default, so
        // postExit is moved to Main. Because leaveActivation calls the same lambda on both success
        // and cancel, postExit runs in either case.
        leaveActivation({
            LutLog.e(tag, "leave activation successful.")

            viewModelScope.launch(Dispatchers.Main) {
                exitor.postExit()
            }
        }, coroutineDispatcher)
    }

    /**
     * Holds the section instance last asked to expand, not a copy. checkForExceptionOnExpand
     * compares new expansions against it, and updateSectionOnDeviceUpdate re-expands it.
     * Collapsing a section does not clear it.
     */
    @VisibleForTesting
    var lastExpandedSection: BleSectionViewModel? = null

    /**
     * Filled once, on the first refreshAreas, and reused by every later refresh of this instance.
     */
    private lateinit var activatedProcs: List<DeviceModel>
    // hrefs of devices deleted during activation
    internal var deletedDevices: Set<String>? = null
    /**
     * Plain flag with no logic in this class.
     */
    internal var supportedDevicesForAdd = false
    /**
     * Written by the update methods and onUserClickedIncompatibleDevice. It is read back by
     * setSelectedDeviceType and by the section refresh in updateClaimedKetraDevices.
     */
    private var bleDeviceTypeBeingSelected: DeviceTypeEnum? = null
    private val tag = LOGGER_TAG
    /**
     * When filled by refreshAreas, index 0 holds the BLEHeaderViewModel and the areas follow it.
     * updateClaimedKetraDevices casts index 0 on that basis. A refresh posts null first.
     */
    private val mAreaDeviceViewModels = MutableLiveData<List<GroupViewModel<*>>>()
    @VisibleForTesting
    val mSelectedArea = MutableLiveData<BleAreaViewModel>()

    /**
     * Send an event to indicate that all devices have been claimed
     */
    @VisibleForTesting
    val mAllDevicesClaimedAlert = MutableLiveData<ConsumableEvent<Boolean>>()
    internal val mAlert = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val mActivationViewModels = MutableLiveData<List<BleSectionViewModel>>()
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var _sections: MutableList<BleSectionViewModel> = mutableListOf()
    private val mNavigateToScreenEvent = MutableLiveData<ConsumableEvent<IBleActivationNavigator.Screen>>()
    internal val _loadingEvent = MutableLiveData<ConsumableEvent<LoadingEvent>>()

    /**
     * Falls back to AREA_HIERARCHY when the instance was built without a strategy.
     */
    val initialScreen: IBleActivationNavigator.Screen
        get() = if (::mActivationStrategy.isInitialized) {
            mActivationStrategy.getInitialFragmentToShow()
        } else {
            IBleActivationNavigator.Screen.AREA_HIERARCHY
        }

    /**
     * The target screen is posted only after leaveActivation finishes, whether the leave succeeded
     * or the user cancelled its retry dialog.
     */
    override fun navigateToScreen(screen: IBleActivationNavigator.Screen) {
        exitActivation(object : BleActivationCoordinator.ActivationExitor {
            override fun postExit() {
                mNavigateToScreenEvent.postValue(ConsumableEvent(screen))
            }
        })
    }

    /**
     * Unlike navigateToScreen, this posts the first screen directly without leaving any area.
     */
    fun start() {
        LutLog.i(tag, "Starting proc based device activation")
        mNavigateToScreenEvent.postValue(ConsumableEvent(initialScreen))
    }

    /**
     * Always passes the default executor, and returns this view model whatever modelClass is
     * requested.
     */
    class BleSharedScreenViewModelFactory(private val application: Application,
                                          private val commandRepo: BleCommandRepo,
                                          private val activationRepo: BleActivationRepo,
                                          private val activationStrategy: IBleActivationStrategy,
                                          private val activationCoordinator: BleActivationCoordinator) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BleSharedScreenViewModel(application, commandRepo, activationRepo, activationStrategy, activationCoordinator) as T
        }
    }

    val areas: LiveData<List<GroupViewModel<*>>>
        get() = mAreaDeviceViewModels

    val activationViewModels: LiveData<List<BleSectionViewModel>>
        get() = mActivationViewModels

    val alerts: LiveData<ConsumableEvent<AlertDialogDataModel>>
        get() = mAlert

    val allDevicesClaimedAlert: LiveData<ConsumableEvent<Boolean>>
        get() =  mAllDevicesClaimedAlert

    val selectedArea: LiveData<BleAreaViewModel>
        get() = mSelectedArea


    /**
     * Each emitted Long is the debounce timeout that applies to that emission.
     */
    private val activationViewModelsUpdateFlow = SingleFlow<Long>()

    /**
     * A normal call emits 300, so three calls 100 ms apart give one post about 300 ms after the
     * last call. An immediate call emits 0, which lets the collector post without waiting.
     */
    fun postCopyOfData(immediate: Boolean = false) {
        activationViewModelsUpdateFlow.tryEmit(if (immediate) DELAY_NONE else DELAY_DEBOUNCING_UI_UPDATE)
    }

    val loadingEvent: LiveData<ConsumableEvent<LoadingEvent>>
        get() = _loadingEvent

    val navigateToScreenEvent: LiveData<ConsumableEvent<IBleActivationNavigator.Screen>>
        get() = mNavigateToScreenEvent

    @VisibleForTesting
    val workflowSource = MutableLiveData<ConsumableEvent<BleWorkflow>>()

    /**
     * Matches by unique identifier rather than by instance. If the given section is no longer in
     * `_sections`, every section stays collapsed while lastExpandedSection still points at it.
     */
    private fun expandBleSectionV2(bleSectionViewModel: BleSectionViewModel) {
        lastExpandedSection = bleSectionViewModel
        collapseAllSections()
        _sections.firstOrNull { section -> section.getUniqueIdentifier() == bleSectionViewModel.getUniqueIdentifier() }?.let { section ->
            section.isExpanded = true
        }
        postCopyOfData()
    }

    fun expandBleSectionV2(sectionPosition: Int) {
        // An out-of-range position sets lastExpandedSection to null and leaves every section
        // collapsed.
        lastExpandedSection = _sections.getOrNull(sectionPosition)
        collapseAllSections()
        _sections.getOrNull(index = sectionPosition)?.let { bleSectionViewModel ->
            bleSectionViewModel.isExpanded = true
        }
        postCopyOfData()
    }

    @VisibleForTesting
    fun getSelectedDeviceBleWorkFlow(): BleWorkflow? {
        val deviceUI: DeviceTracker? = activationCoordinator.deviceSelector.current
        // Returns null when the selector has no current device.
        return  deviceUI?.bleDevice?.bleWorkFlow
    }


    /**
     * Returns false whenever the touch-based activation feature is not satisfied. Otherwise a
     * differing workflow returns true. With matching workflows, a section holding any zone device
     * needs a device of another type, and a section with none needs the identified type to be a
     * zone type. Example: section types [Z, Z] and identified Z gives false, identified Y gives
     * true.
     */
    fun shouldShowThePopup(identifiedDeviceType: DeviceTypeEnum, identifiedBleWorkflow: BleWorkflow?, bleSectionViewModel: BleSectionViewModel): Boolean {
        if (!SharedIOManager.getInstance().system.features.bleTouchBasedActivation
                .satisfied()) {
            return  false
        }
        if (identifiedBleWorkflow != bleSectionViewModel.bleWorkflow) {
            return true
        }
        val isZoneDevice = bleSectionViewModel.deviceModels.any { deviceModel -> DeviceUtils.isZoneDevice(deviceModel.deviceType) }
        if (isZoneDevice) {
            val isNonZoneDevice = bleSectionViewModel.deviceModels.any { deviceModel -> deviceModel.deviceType != identifiedDeviceType }
            if (isNonZoneDevice) {
                return true
            }
        }
        else{
            if (DeviceUtils.isZoneDevice(identifiedDeviceType)) {
                return  true
            }
        }
        return  false
    }

    @VisibleForTesting
    fun getSelectedDeviceType(): DeviceTypeEnum? {
        val bleDeviceForLatestPhysicalState = activationCoordinator.deviceSelector.current
        return if (bleDeviceForLatestPhysicalState != null){
            // Maps the current device's form factor to a device type, so no device means no type.
            DeviceTypeEnum.getDeviceTypeFromFormFactor(bleDeviceForLatestPhysicalState.bleDevice.formFactor)
        } else {
            null
        }
    }

    /**
     * Returns true to let the expansion go ahead. It returns false, after posting the pair on
     * onExpandedOtherBleSection, only when a different section was expanded before, a current
     * device type is known, and shouldShowThePopup agrees. With no earlier expansion the result is
     * true.
     */
    fun checkForExceptionOnExpand(bleSectionViewModel: BleSectionViewModel) : Boolean {
        lastExpandedSection?.let {
            val currentSectionID = bleSectionViewModel.getUniqueIdentifier()
            if(currentSectionID != it.getUniqueIdentifier()) {
                val deviceTypeOfCurrentDevice = getSelectedDeviceType()
                //It's not expected to have device selector's selected device as null but in that case we will not show popup
                deviceTypeOfCurrentDevice?.let { deviceType ->
                    val shouldShowThePopup = shouldShowThePopup(deviceType, getSelectedDeviceBleWorkFlow(), bleSectionViewModel)
                    if (shouldShowThePopup) {
                        val onExpandedOtherSection = Pair(deviceType, bleSectionViewModel)
                        _onExpandedOtherBleSection.postValue(ConsumableEvent(onExpandedOtherSection))
                        return false
                    }
                }
            }
        }
         return true
    }

    /**
     * Collapsing touches only the matching section and posts. Expanding chooses the V2 path, which
     * only toggles expansion, or the older path, which also reconfigures advertising.
     */
    fun onSectionExpandStateChanged(bleSectionViewModel: BleSectionViewModel, isExpanding: Boolean, isActivationV2: Boolean = false) {
        if (!isExpanding) {
            _sections.firstOrNull { section -> section.getUniqueIdentifier() == bleSectionViewModel.getUniqueIdentifier() }?.let { section ->
                section.isExpanded = false
            }
            postCopyOfData()
        } else {
            if (isActivationV2) {
                expandBleSectionV2(bleSectionViewModel)
            } else {
                expandBleSection(bleSectionViewModel)
            }
        }
    }
    /**
     * Compared with the V2 path, this also asks the strategy which workflow and device set the
     * section supports. It has the coordinator switch advertising to that pair in CLAIMING_MODE on
     * viewModelScope, then publishes the workflow the coordinator returns.
     */
    fun expandBleSection(bleSectionViewModel: BleSectionViewModel) {
        lastExpandedSection = bleSectionViewModel
        _sections.forEach { section ->
            section.isExpanded = false
        }
        _sections.firstOrNull { section -> section.getUniqueIdentifier() == bleSectionViewModel.getUniqueIdentifier() }?.let { section ->
            section.isExpanded = true
        }

        val groupFilteringModeAndStatus = bleSectionViewModel.bleClaimableDeviceSet
        // The result must destructure into two parts, the workflow and the claiming device set.
        val (bleWorkflow, claimingDeviceSet) = mActivationStrategy.getSupportedAdvertisementData(groupFilteringModeAndStatus.getWorkflowType(), groupFilteringModeAndStatus.getClaimingDeviceSet())
        val updatedWorkflow = activationCoordinator.updateAdvertisementWorkflow(bleWorkflow, claimingDeviceSet, BleMode.CLAIMING_MODE, viewModelScope)
        workflowSource.postValue(ConsumableEvent(updatedWorkflow))

        postCopyOfData()
    }

    val selectedDeviceType: LiveData<ConsumableEvent<DeviceTypeEnum?>>
        get() = selectedDeviceTypeSource

    fun showAlert(alert: AlertDialogDataModel) {
        mAlert.postValue(ConsumableEvent(alert))
    }



    /**
     * Shows loading, then runs leaveArea through RetryableAlertAction with
     * LeaveActivationDialogProducer for its dialog. exit is passed both as onSuccess and onCancel,
     * so callers proceed either way.
     */
    @JvmOverloads
    fun leaveActivation(exit: () -> Unit, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        viewModelScope.launch(coroutineDispatcher) {
            // Captures the launched coroutine's scope, because `this` inside the action lambda
            // does not refer to it, and leaveArea needs a scope.
            val scope = this
            _loadingEvent.postValue(ConsumableEvent(LoadingEvent.ShowLoading(R.string.progress_message_loading)))
            val retry = RetryableAlertAction(
                {
                    mActivationStrategy.leaveArea(scope, coroutineDispatcher)
                    // Republishes the coordinator's workflow as it stands after the leave, before
                    // hiding the loading indicator.
                    workflowSource.postValue(ConsumableEvent(activationCoordinator.currentWorkflow))
                    _loadingEvent.postValue(ConsumableEvent(LoadingEvent.HideLoading))
                },
                LeaveActivationDialogProducer(this@BleSharedScreenViewModel),
                onSuccess = { exit() },
                onCancel = exit
            )
            retry.trigger()
        }
    }

    /**
     * The event carries no payload; observers react only to its arrival.
     */
    private val _resetScreenState = MutableLiveData<ConsumableEvent<*>>()

    val resetScreenState: LiveData<ConsumableEvent<*>>
        get() = _resetScreenState

    private val _incompatibleAssignmentAttempted = MutableLiveData<ConsumableEvent<BleAssignmentMismatchErrorData>>()

    private val _onExpandedOtherBleSection = MutableLiveData<ConsumableEvent<Pair<DeviceTypeEnum, BleSectionViewModel>>>()

    val incompatibleAssignmentAttempted: LiveData<ConsumableEvent<BleAssignmentMismatchErrorData>>
        get() = _incompatibleAssignmentAttempted

    val onExpandedOtherBleSection: LiveData<ConsumableEvent<Pair<DeviceTypeEnum,BleSectionViewModel>>>
        get() = _onExpandedOtherBleSection

    /**
     * Holds the named collector jobs keyed by the companion constants; onCleared cancels them all.
     */
    private val jobs = Jobs.create()

    fun onUserClickedIncompatibleDevice(deviceType: DeviceTypeEnum?) {
        // The type is stored even when the method then returns through the mismatch branch.
        bleDeviceTypeBeingSelected= deviceType
        // the mismatch error is only raised while a device type is being selected
        deviceType?.let {
            val deviceTypeOfCurrentDevice = getSelectedDeviceType()
            //It's not expected to have device selector's selected device as null but in that case we will not show popup
            deviceTypeOfCurrentDevice?.let { currentDeviceType ->
                _incompatibleAssignmentAttempted.postValue(ConsumableEvent(BleAssignmentMismatchErrorData(it, currentDeviceType)))
                return
            }

        }
        // Reached for a null type, or when no current device type is known, and posts that type as
        // the selection.
        selectedDeviceTypeSource.postValue(ConsumableEvent(deviceType))
    }

    fun showFinishedActivationAlert() {
        // Passes this view model to the strategy, which builds the alert that is then posted on
        // alerts.
        showAlert(mActivationStrategy.getFinishActivationAlert(this))
    }

    // asks the screen to reset its state
    fun resetScreenState() {
        _resetScreenState.postValue(ConsumableEvent(null))
    }

    /**
     * Each section recomputes its claimable devices for the given type and physical state. Only
     * then is one debounced copy requested.
     */
    fun updateSelectedBleDeviceTypeV2(selectedDeviceType: DeviceTypeEnum, selectedPhysicalDeviceState : com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState) {
        LutLog.i(
            tag, "Updating Selected device type to $selectedDeviceType "
        )
        bleDeviceTypeBeingSelected= selectedDeviceType
        _sections.forEach { section ->
            section.updateClaimableDevices(selectedDeviceType, selectedPhysicalDeviceState)
        }
        postCopyOfData()
    }
    /**
     * Older counterpart of the V2 method; sections are told only the device type being selected.
     */
    fun updateSelectedBleDeviceType(deviceType: DeviceTypeEnum?) {
        LutLog.i(
            LOGGER_TAG, "Selecting devices of type " + deviceType + " now"
        )
        bleDeviceTypeBeingSelected = deviceType
        _sections.forEach { section ->
            section.updateSelectingDeviceType(deviceType)
        }
        postCopyOfData()
    }

    fun setSelectedDeviceType() {
        // Publishes the type remembered by the last update call, which may be null.
        selectedDeviceTypeSource.postValue(ConsumableEvent(bleDeviceTypeBeingSelected))
    }

    /**
     * Reloads every section device by href to refresh its claimed flag. A device that no longer
     * loads keeps its old flag. Each section then recomputes with refreshV2, and the last expanded
     * section, if any, is expanded again, which also requests a copy.
     */
    fun updateSectionOnDeviceUpdate(physicalDeviceState: com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState, deviceTypeEnum: DeviceTypeEnum?) {
        _sections.forEach { section ->
           section.deviceModels.forEach { deviceToClaim ->
               Device.load(deviceToClaim.device.href)?.let {
                   deviceToClaim.isClaimed = DeviceUtils.isClaimed(it)
               }
           }
           section.refreshV2(deviceTypeEnum, physicalDeviceState)
            Log.d(LOGGER_TAG, "updated ${section.name} section to have ${section.numClaimedDevices}")
       }

        lastExpandedSection?.let {
            expandBleSectionV2(it)
        }
    }

    @VisibleForTesting
    val selectedDeviceTypeSource = MutableLiveData<ConsumableEvent<DeviceTypeEnum?>>()

    @JvmOverloads
    fun updateDevice(device: Device, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        updateClaimedKetraDevices(device, coroutineDispatcher)
    }

    /**
     * Returns an empty list when the strategy has no system connection or the master device list
     * cannot be read. Otherwise it returns only devices whose addressed state is Addressed.
     */
    private suspend fun getActivatedProcs() : List<DeviceModel> {
        if (mActivationStrategy.supportSystemConnection()) {
          val result = SharedIOManager.getInstance().system.projectRepo().readMasterDeviceList().getOrNull() ?: emptyList()
          return result.filter { deviceModel -> deviceModel.AddressedState == AddressedState.Addressed }
        }
        return emptyList()
    }

    @JvmOverloads
    fun refreshAreas(coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        viewModelScope.launch(coroutineDispatcher) {
            mAreaDeviceViewModels.postValue(null)

            // Load the Project to confirm we have one.  Otherwise, log an error
            // and we're done.
            val project = Project.load()
            if (project == null) {
                Log.e(tag, "No project to get areas for")
                return@launch
            }

            // Get number of claimed Pegasus & RF devices

            val claimedDevicesViewModel = BLEHeaderViewModel()
            // The header label depends on whether the add-device feature is enabled.
            if (FeatureEngine.daugoAddDeviceHydra().isEnabled) {
                claimedDevicesViewModel.bleHeaderItem = L10n.lblSelectAreaAddDevice()
            } else {
                claimedDevicesViewModel.bleHeaderItem = L10n.lblSelectAnAreaForActivation()
            }


            val numClaimedDevices = Device.loadAllClaimedPegasusAndRFDevices().size
            claimedDevicesViewModel.numClaimed = numClaimedDevices

            // Get total number of Pegasus & RF devices
            deletedDevices?.let {
                val allDevices = Device.loadAllPegasusAndRFDevices()
                val finalTotal = allDevices.filter { device -> !it.contains(device.href) }
                claimedDevicesViewModel.totalToBeClaimed = finalTotal.size
            } ?: run { claimedDevicesViewModel.totalToBeClaimed = Device.loadAllPegasusAndRFDevices().size }
            Log.d(tag, "Claimed Pegasus Devices: ${claimedDevicesViewModel.numClaimed}, Total Pegasus Devices: ${claimedDevicesViewModel.totalToBeClaimed}")
            // After fetching the count of unclaimed devices
            checkIfAllDevicesActivated()

            val rootAreaHref = project.rootAreaHref
            val areaDeviceViewModels: MutableList<GroupViewModel<*>> = ArrayList()
            areaDeviceViewModels.add(claimedDevicesViewModel)
            if (rootAreaHref == null) {
                Log.e(tag, "Project has no root area")
                // Without a root area only the header is shown.
                mAreaDeviceViewModels.postValue(areaDeviceViewModels)
                return@launch
            }

            // load activated procs
            if (!::activatedProcs.isInitialized) {
                activatedProcs = getActivatedProcs()
            }

            LutLog.i(tag, "number of activated procs: ${activatedProcs.size} - In bleap flow the value will be 0 even if the actual system has activated procs")
            // The areas directly under the root area, filtered by the activated procs
            val filter: (Any?) -> Boolean = { baseGroupViewModel ->
                if (baseGroupViewModel is BleAreaViewModel) {
                    if (activationStrategy.supportSystemConnection() && activatedProcs.isNotEmpty()) {
                        // The stored areas (and LEAP's area model) carry no link node in this
                        // version, so no area can be tied to a proc: every area is shown.
                        true
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
            val filteredAreaViewModels = AreaUIHelper.createAreaDevicesViewModelData(getApplication(), Area.loadAll(rootAreaHref),
                    BleAreaViewModelTransformer()).filter(filter).toMutableList()

            // Breadth-first pass that filters the children of every area
            val queue = filteredAreaViewModels.toMutableList()
            // Breadth-first over the area tree using removeAt(0) as a queue. Each node's children
            // are replaced by those that are BleAreaViewModel and pass the filter, so other child
            // types are dropped from the tree.
            while(queue.isNotEmpty()) {
                val startNode = queue.removeAt(0)

                val child = startNode.getChildren()?.filterIsInstance<BleAreaViewModel>()?.filter(filter) ?: listOf()
                startNode.setChildren(child)

                queue.addAll(child)
             }


            // Only the top-level areas are adjusted. An area totalling 5 that lists two deleted
            // hrefs ends at 3, one decrement per matching device.
            deletedDevices?.let {
                for (filteredAreaViewModel in filteredAreaViewModels) {
                    filteredAreaViewModel.area.devices
                        .filter { device -> it.contains(device.href) }
                        .forEach { _ -> filteredAreaViewModel.setNumTotalToBeClaimed(filteredAreaViewModel.totalToBeClaimed - 1) }
                }
            }

            areaDeviceViewModels.addAll(filteredAreaViewModels)
            mAreaDeviceViewModels.postValue(areaDeviceViewModels)
        }
    }

    fun getWorkflow(): LiveData<ConsumableEvent<BleWorkflow>> {
        return workflowSource
    }

    /**
     * Filters the current sections in place and drops sections left empty. Nothing is posted, so
     * callers must request a copy themselves.
     */
    fun refreshSectionsForCurrentAreaDelete(deletedDevices: Set<String> = emptySet()): List<BleSectionViewModel> {
        _sections = filterDeletedDevices(_sections, deletedDevices)
        return _sections
    }

    /**
     * Rebuilds the sections from the strategy for the selected area and removes deleted devices.
     * Without a selected area, or when it has no area, the existing sections are returned
     * unchanged.
     */
    fun refreshSectionsForCurrentAreaAdd(deletedDevices: Set<String> = emptySet()): List<BleSectionViewModel> {
        val selectedArea = selectedArea.value
        var isSuccess = false
        if (selectedArea != null) {
            selectedArea.getArea()?.let {
                _sections = filterDeletedDevices(mActivationStrategy.getViewModelsForCurrentlySelectedArea(it).toMutableList(), deletedDevices)
                isSuccess = true
            }
        }
        if (!isSuccess) {
            LutLog.e(LOGGER_TAG, "Cannot find current area to update sections")
        }
        return _sections
    }

    /**
     * Changes each passed section's deviceModels in place, then returns a new list without empty
     * sections. A section with devices [a, b] and deleted {a, b} is dropped; with deleted {a} it
     * keeps [b].
     */
    private fun filterDeletedDevices(sections: List<BleSectionViewModel>, deletedDevices: Set<String>): MutableList<BleSectionViewModel> {
        sections.forEach { section ->
            val devices = section.deviceModels
                .filter { deviceUI -> !deletedDevices.contains(deviceUI.device.href) }
                .toMutableList()
            section.deviceModels = devices
        }
        return sections.filter { section -> section.deviceModels.isNotEmpty() }.toMutableList()
    }

    fun updateDeletedDevices(deletedDevices: Set<String>) {
        this.deletedDevices = deletedDevices
    }

    /**
     * Stops the debounced collectors held in jobs before the framework cancels viewModelScope.
     */
    override fun onCleared() {
        LutLog.w(LOGGER_TAG, "Removed all the coroutine Jobs")
        jobs.cancelAll()
        super.onCleared()
    }

    @JvmOverloads
    fun onAreaSelected(areaDevicesViewModel: BleAreaViewModel, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        LutLog.i(LOGGER_TAG, "Loading: ${areaDevicesViewModel.getName()}")
        val area = areaDevicesViewModel.getArea()
        viewModelScope.launch(coroutineDispatcher) {
            val scope = this
            val startTime = System.currentTimeMillis()
            val alert = AreaSelectedAlertProducer(this@BleSharedScreenViewModel)
            // Mutable boolean box, false at start, shared by the load step's success and failure
            // handlers and read after the first trigger.
            val isDataDownloaded = Ref.BooleanRef()
            RetryableAlertAction(
                {
                    // Loading shows until the area is entered or fails; the new sections replace the old.
                    alert.emitLoading(LoadingEvent.ShowLoading(R.string.progress_message_loading))
                    // `_sections` is replaced here, before entering the area, so a later failure
                    // to enter leaves the new sections in place.
                    _sections = mActivationStrategy.getViewModelsForAreaSelected(area, bleActivationRepo, coroutineDispatcher).toMutableList()
                },
                alert,
                onSuccess = MarkDataDownloaded(isDataDownloaded),
                onFail = EnterAreaFailureWithDataFlag(isDataDownloaded, alert)
            ).trigger()
            // The area is entered, its sections posted and selectedArea set only once its data has loaded.
            if (isDataDownloaded.element) {
                RetryableAlertAction(
                    { mActivationStrategy.enterArea(area, scope, coroutineDispatcher) },
                    alert,
                    onSuccess = AreaDevicesLoadedHandler(alert, this@BleSharedScreenViewModel, areaDevicesViewModel),
                    onFail = EnterAreaFailureHandler(alert)
                ).trigger()
            }
            BleAnalyticsHelper.logLoadAreaAnalytics((System.currentTimeMillis() - startTime))
        }
    }

    /**
     * Changes flags only; callers request the copy.
     */
    fun collapseAllSections() {
        _sections.forEach { section ->
            section.isExpanded = false
        }
    }

    /**
     * Example: 8 claimed, 10 total and 2 deleted gives 8 against 8, so true is posted. A false
     * result is posted as well, on every call.
     */
    fun checkIfAllDevicesActivated() {
        val claimedCount  = Device.loadAllClaimedPegasusAndRFDevices().size
        val totalCount = Device.loadAllPegasusAndRFDevices().size - (deletedDevices?.size ?: 0)

        mAllDevicesClaimedAlert.postValue(ConsumableEvent(CommonUtils.safeEquals(claimedCount, totalCount)))

    }

    /**
     * Stamps the activation exit time when the strategy supports the banner. It refreshes areas,
     * updates the header counts and the selected area, marks the device's claimed flag in its
     * section, and then requests a copy.
     */
    private fun updateClaimedKetraDevices(device: Device, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        viewModelScope.launch(coroutineDispatcher) {
            if(mActivationStrategy.supportsCCXActivationInfoBanner()) {
                AutomaticProgrammingManager
                    .getInstance().setCCXActivationExitTimestamp(System.currentTimeMillis())
            }

            // Read before refreshAreas, whose own coroutine starts by posting null and runs
            // concurrently with the rest of this one.
            val viewModels = areas.value

            refreshAreas(coroutineDispatcher)

            if (!viewModels.isNullOrEmpty()) {
                // Relies on the header being the first element, as refreshAreas builds it.
                val model = viewModels[0] as BLEHeaderViewModel

                val totalDevicesToBeClaimed  = Device.loadAllPegasusAndRFDevices().size
                val totalDevicesCurrentlyClaimed = Device.loadAllClaimedPegasusAndRFDevices().size

                model.totalToBeClaimed = totalDevicesToBeClaimed
                model.numClaimed = totalDevicesCurrentlyClaimed


                checkIfAllDevicesActivated()
            }
            else {
                LutLog.e(LOGGER_TAG, "Somehow, there are no areas")
            }

            updateAreaCount()

            withContext(Dispatchers.Main) {
                // The predicate sets the claimed flag on the first section holding the device.
                // Search stops there, so only that section is refreshed, using the remembered
                // device type.
                _sections.firstOrNull { section ->
                    val deviceModel = section.deviceModels.firstOrNull { deviceUI -> deviceUI.device == device }
                    val isClaimed = DeviceUtils.isClaimed(device)
                    deviceModel?.isClaimed = isClaimed
                    deviceModel != null
                }?.let {
                    it.refresh(bleDeviceTypeBeingSelected)
                    Log.d(LOGGER_TAG, "updated ${it.name} section to have ${it.numClaimedDevices}")
                }
            }

            postCopyOfData()

        }
    }

    private fun updateAreaCount() {
        // Counts only the selected area's own claimed and total devices; with no selected area it
        // logs instead.
        mSelectedArea.value?.let {
            val numClaimedDevices = Device.loadAllClaimedPegasusAndRFDevices(it.getArea()).size
            it.setNumClaimedDevices(numClaimedDevices)

            val totalDevices = Device.loadAllPegasusAndRFDevices(it.getArea()).size
            it.setNumTotalToBeClaimed(totalDevices)
        } ?: LutLog.e(LOGGER_TAG, "Somehow, there is no selected area")

    }

    /*
     * Constants used by this class
     */
    companion object {
        /**
         * Keys for the two collector jobs in jobs.
         */
        private const val UPDATE_ACTIVATION_MODELS = "update_activation_models"
        private const val BADGE_UPDATE_JOB = "badge_update_job"
        /**
         * Debounce for UI copies; also used by the badge collector in updateSectionLAGs.
         */
        private const val DELAY_DEBOUNCING_UI_UPDATE = 300L
        private const val DELAY_NONE = 0L
    }

    /**
     * Attaches LAGs to sections and devices by matching tag id to id, and starts observing each
     * device's assignability with a BadgeIconUpdater. It then replaces the badge collector with
     * one over all devices' assignability flows.
     */
    fun updateSectionLAGs(zoneSectionLAGs: List<ZoneSectionLag>) {
        val zoneSectionLAGsMap = zoneSectionLAGs.associateBy { lag -> lag.tag.id }
        _sections.map { section ->
            val sectionLAG = zoneSectionLAGsMap[section.id]
            sectionLAG?.let {
                val logicalDeviceLAGsMap = it.logicalDeviceLags.associateBy { lag -> lag.tag.id }
                section.deviceModels.map { logicalDeviceViewModel ->
                    logicalDeviceViewModel.logicalDeviceLag = logicalDeviceLAGsMap[logicalDeviceViewModel.id]
                    logicalDeviceViewModel.logicalDeviceLag?.assignability?.observe(BadgeIconUpdater(logicalDeviceViewModel))
                }
            }
            // A section without a matching LAG gets null here, clearing any earlier value.
            section.zoneSectionLag = zoneSectionLAGsMap[section.id]
        }
        val logicalDeviceFlows = _sections.flatMap { section ->
            section.deviceModels
        }.mapNotNull {
            it.logicalDeviceLag?.assignability?.dataFlow
        }

        // combine emits only after every flow has emitted once, then on any later emission. Bursts
        // within 300 ms collapse into one copy request.
        jobs.reset(
            BADGE_UPDATE_JOB,
            combine(logicalDeviceFlows) { }
                .debounce(DELAY_DEBOUNCING_UI_UPDATE)
                .collectInJob(this.viewModelScope) {
                    postCopyOfData()
                }
        )
        // Requests a copy at once for the newly attached LAGs, without waiting for any
        // assignability emission.
        postCopyOfData()
    }

    /**
     * Placed after the declarations of jobs and activationViewModelsUpdateFlow, which Kotlin
     * initialises in textual order; moved above them, both would still be null here.
     */
    init {
        jobs.reset(
            UPDATE_ACTIVATION_MODELS,
            activationViewModelsUpdateFlow
                .debounce { delay -> delay }
                .collectInJob(viewModelScope) {
                    // Posts each section's getDeepCopy result instead of the section itself, so
                    // the posted list is separate from the instances that later calls keep
                    // mutating.
                    val clonedData = _sections.map {
                        it.getDeepCopy()
                    }
                    mActivationViewModels.postValue(clonedData)
                }
        )
    }
}
