/*
 * Drives the device-discovery screen. It holds live attributes whose values and access modes
 * (NONE, R, RW, RX and so on) the UI renders, and turns UI input on those attributes into calls on
 * an IDiscoveryCoordinator. DiscoveryLogic keeps the chosen mode type and device category and
 * yields the parameters that are sent to the coordinator as discovery requests. loadData must be
 * called to start collecting the coordinator's selected-device, next/previous and blocking-process
 * flows together with areAllDevicesClaimed. Each collector is kept in Jobs under a fixed id and
 * switches the screen between searching, selection, instruction and hidden layouts, while
 * lastAction lets an instruction view block the searching layout until the mode or category
 * changes or a device is selected.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BleDiscoverySet
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.CcaDiscoverySet
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.enums.SearchingMode
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.Jobs
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.collectInJob

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * rssiSliderSupported defaults to a check that is never satisfied, which leaves the slider hidden
 * and skips replaying its starting value in init. ccaChannelChange has no default and decides
 * whether the channel-change attribute is shown at all.
 */
class DiscoveryLAG(
    internal val discoveryCoordinator: IDiscoveryCoordinator,
    private val scope: CoroutineScope,
    discoveryModeType: DiscoveryModeType,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val modeChangeCallBack: (DiscoveryModeType, DiscoverableDeviceCategory) -> Unit,
    internal val backCallback: (() -> Unit)? = null,
    private val channelChangeCallback: ((LinkHref) -> Unit)? = null,
    private val bluetoothErrors: SingleFlow<BluetoothError>,
    private val areAllDevicesClaimed: StateFlow<Boolean>,
    private val alertPresenter: IOverlayPresenter,
    ccaChannelChange: IFeatureCheck,
    rssiSliderSupported: IFeatureCheck = object : IFeatureCheck {
        override fun satisfied(): Boolean = false
    }
): IDiscoveryLAG {

    // Set by switchToSelectionDisplay to false while the selected device is SELECTING; the
    // next/previous collectors in loadData read it to choose between RW and R.
    private var canChangeSelection: Boolean = false
    // Assigned in init before updateRefreshAttribute runs, since that call may reset the refresh
    // timer kept here; also holds the device and claimed-state collectors by id.
    private val jobs: Jobs
    // Records which display last took control; ShowInstructions makes switchToSearchingDisplay
    // return early, so an instruction view is not overwritten by a searching update.
    private var lastAction: Action = Action.ChangeMode
    // Changed only by updateDiscoveryMode; switchToCategory leaves it as it is.
    private val _discoveryModeTypeStateFlow = MutableStateFlow<DiscoveryModeType>(discoveryModeType)
    internal val discoveryModeTypeStateFlow = _discoveryModeTypeStateFlow.asStateFlow()

    companion object {
        // Milliseconds the refresh button stays without W after a refresh press or a touchless
        // request.
        private const val REFRESH_DELAY = 3_500L
        // Ids under which Jobs keeps the collectors started by loadData and the refresh re-enable
        // timer.
        private const val JOB_ID_SELECTED_DEVICE = "selected_device"
        private const val JOB_ID_NEXT_DEVICE = "next_device"
        private const val JOB_ID_PREVIOUS_DEVICE = "previous_device"
        private const val JOB_ID_CLAIMED_DEVICES_STATE = "claimed_devices_state"
        private const val JOB_ID_DISABLE_REFRESH = "disable_refresh"
        // Zero, so any countdown value at or below 0 hides the success banner; for example a
        // bannerVisibilityTime of 0 resets it at once.
        private val BANNER_HIDE_TIME = 0.seconds
    }

    // Values of lastAction; only ShowInstructions changes how other methods behave.
    private enum class Action {
        ChangeMode,
        ShowInstructions,
        SelectDevice
    }

    // When the coordinator has no CCA entry, a new flow that stays at Unknown is used, so combine
    // in loadData and the searching layout still get a value.
    val activationBlockingStateFlowCca: StateFlow<OperationState> =
        discoveryCoordinator.activationBlockingProcessStateMap[LinkType.CCA]
            ?: MutableStateFlow(OperationState.Unknown)

    // Starts with the constructor's mode type and category ALL; the mode type and category it
    // holds feed the getDiscoveryParameters calls below.
    internal val discoveryLogic = DiscoveryLogic(
        discoveryModeType = discoveryModeType,
        discoverableDeviceCategory = DiscoverableDeviceCategory.ALL
    )

    // Hides both the banner and its retry action; only the modes change to NONE, the values are
    // kept.
    internal fun resetDiscoveryBanner() {
        discoveryBannerInfo.setData(discoveryBannerInfo.data.copy(
            mode = AccessMode.NONE
        ))
        retryOperation.setData(retryOperation.data.copy(
            mode = AccessMode.NONE
        ))
    }

    // UI changes on this attribute are routed to switchToCategory.
    @Deprecated("only maintained for activation V2", replaceWith = ReplaceWith("switchToCategory"))
    val onSectionExpandedAttribute: BasicAttribute<DiscoverableDeviceCategory, Unit> = BasicAttribute(
        scope,
        data = BasicData(discoveryCoordinator.discoverableDeviceCategory, AccessMode.RW, Concept.DISCOVER),
        uiChange = { switchToCategory(it) }
    )

    // Hidden until checkDevicesClaimedStatus sees all devices claimed; its R bit also records
    // whether the all-claimed view is showing.
    override val allClaimedStatus: BasicAttribute<String, Unit> = BasicAttribute(
        scope,
        data = BasicData(L10n.lblAssignedAllDevices(), AccessMode.NONE,Concept.INFO)
    )

    // Its R bit is what loadData checks to skip reloading while a device is displayed.
    override val selectedDevice: OptionalAttribute<SelectedDeviceInfo, Unit> = OptionalAttribute(
        scope,
        data = OptionalData(null, AccessMode.NONE, Concept.SELECTED)
    )

    override val logicalDeviceInstruction: BasicAttribute<String, Unit> = BasicAttribute(
        scope,
        data = BasicData("", AccessMode.NONE, Concept.INSTRUCTION)
    )

    // Image and product name of the device whose instructions are shown; visible only together
    // with logicalDeviceInstruction.
    override val logicalDevice: OptionalAttribute<Pair<DeviceActivationImage, String>, Unit> =
        OptionalAttribute(
            scope,
            data = OptionalData(null, AccessMode.NONE, Concept.ICON)
        )

    override val discoveryBannerInfo: BasicAttribute<String, Unit> = BasicAttribute(
        scope,
        data = BasicData("", AccessMode.NONE, Concept.INFO)
    )
    // Shown as RW only after CCA_LINK_ADDRESS_ERROR; pressing it hides the banner and retry, then
    // resends the request built from the current discoveryLogic state.
    override val retryOperation: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.NONE, Concept.RETRY),
        uiChange = {
            scope.launch {
                resetDiscoveryBanner()
                val parameters = discoveryLogic.getDiscoveryParameters()
                discoveryCoordinator.updateDiscoveryRequest(parameters.first, parameters.second)
            }
        }
    )
    override val next: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.NONE, Concept.NEXT),
        uiChange = { selectNextDevice() }
    )
    override val previous: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.NONE, Concept.PREVIOUS),
        uiChange = { selectPreviousDevice() }
    )

    override val discoveryInfo: BasicAttribute<String, Unit> = BasicAttribute(
        scope,
        data = BasicData("", AccessMode.R, Concept.INFO)
    )
    // execute is wired to troubleshooting, and switchToSelectionDisplay adds X only for a
    // disconnected BLE device, whose steps it then shows.
    override val discoveredDevice: BasicAttribute<DeviceStateInfo, Unit> = BasicAttribute(
        scope,
        data = BasicData(DeviceStateInfo(), AccessMode.R, Concept.INFO),
        execute = { showDiscoveredDeviceTroubleshooting() }
    )

    override val info: BasicAttribute<String, Unit> = BasicAttribute(
        scope,
        data = BasicData("", AccessMode.NONE, Concept.SEARCHING)
    )
    // Given RX only when switchToSearchingDisplay has a help list; executing it opens that list in
    // an alert.
    override val helpInfo: BasicAttribute<List<NestedStringLine>, Unit> = BasicAttribute(
        scope,
        data = BasicData(emptyList(), AccessMode.NONE, Concept.INFO),
        execute = { showDiscoveryTroubleshooting() }
    )

    override val discoverySpinner: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.NONE, Concept.SEARCHING)
    )
    // The selected index maps into DiscoveryModeType.entries and starts at the ordinal of the
    // constructor's type; null selections are ignored.
    override val discoveryMode: ListAttribute<DiscoveryModeType, Unit> =
        ListAttribute(
            scope,
            data = ListAttributeData(
                discoveryModeType.ordinal,
                DiscoveryModeType.entries,
                AccessMode.RW,
                Concept.DISCOVER
            ),
            uiChange = { selection: Int? ->
                if (selection != null) {
                    updateDiscoveryMode(selection = selection)
                }
            }
        )

    // Shown as RW only when rssiSliderSupported is satisfied; moves go through updateRssi.
    override val rssiSlider: Int1DAttribute<Unit> = Int1DAttribute(
        scope,
        intData = Int1DData(
            50, 30, 126, 1,
            mode = if (rssiSliderSupported.satisfied()) AccessMode.RW else AccessMode.NONE,
            concept = Concept.RANGE
        ),
        uiChange = { updateRssi(it) }
    )
    // The running success-banner countdown, if any; updateDiscoveryBanner cancels it before
    // applying any new banner state.
    private var discoveryShadeDelayJob: Job? = null
    // Starts as R; a press removes W for REFRESH_DELAY and then resends the request built from
    // discoveryLogic.
    override val refreshDiscovery: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.R, Concept.REFRESH),
        uiChange = {
            scope.launch {
                showAndDisableRefreshAttribute()
                val parameters = discoveryLogic.getDiscoveryParameters()
                discoveryCoordinator.updateDiscoveryRequest(parameters.first, parameters.second)
            }
        }
    )
    // Invokes channelChangeCallback with the selected CCA link. Logger.error runs when no link is
    // selected, and also when channelChangeCallback is null, because the safe call then yields
    // null for the elvis.
    override val channelChange: BasicAttribute<Unit, Unit> = BasicAttribute(
        scope,
        data = BasicData(Unit, AccessMode.NONE, Concept.CHANNEL),
        uiChange = {
            discoveryCoordinator.selectedLinkHrefObservable.value?.let { linkHref ->
                channelChangeCallback?.invoke(linkHref)
            } ?: Logger.error("Invoked channel-change action while there was no selected cca-link")
        }
    )

    init {
        jobs = Jobs.create()
        // Parameters for the starting mode type; only their DiscoveryMode part is used here, to
        // set up the refresh button.
        val parameters = discoveryLogic.getDiscoveryParameters(discoveryModeType)
        Logger.info("$LOGGER_TAG - Discovery mode: ${discoveryModeType.name}")
        updateRefreshAttribute(parameters.first)
        // Waits for the first Bluetooth error only. Scanning and advertisement errors show an
        // alert whose OK runs backCallback, any other value is ignored, and no later error is
        // handled by this coroutine.
        scope.launch {
            when (bluetoothErrors.first()) {
                BluetoothError.SCANNING_ERROR,
                BluetoothError.ADVERTISEMENT_ERROR -> {
                    Logger.error("$LOGGER_TAG - Showing Bluetooth Error Alert Dialog")
                    BasicAlert.ok(
                        title = L10n.alertTitleBluetoothError(),
                        message = L10n.alertMessageBleFailedRestart(),
                        presenter = alertPresenter,
                        action = { backCallback?.invoke() },
                    ).show()
                }
                else -> {}
            }
        }


        if(rssiSliderSupported.satisfied()) {
            rssiSlider.input(rssiSlider.data.value)
        }

        // With the feature on, the button starts visible but not writable and gains W whenever a
        // CCA link is selected; the collector runs for the life of scope. With the feature off the
        // button stays hidden.
        if (ccaChannelChange.satisfied()) {
            channelChange.setData(channelChange.data.copy(mode = AccessMode.R))
            // Collect the selected link and update the channel-change attribute
            scope.launch {
                discoveryCoordinator.selectedLinkHrefObservable.collect { linkHref ->
                    channelChange.setData(channelChange.data.copy(
                        mode = if (linkHref != null) AccessMode.RW else AccessMode.R
                    ))
                }
            }
        }
        else {
            channelChange.setData(channelChange.data.copy(mode = AccessMode.NONE))
        }
    }

    private fun selectNextDevice() {
        Logger.debug("NEXT DEVICE CLICKED")
        discoveryCoordinator.next()
    }

    private fun selectPreviousDevice() {
        Logger.debug("PREVIOUS DEVICE CLICKED")
        discoveryCoordinator.previous()
    }

    /**
     * Shows the refresh button read-only and makes it writable again
     * after [REFRESH_DELAY] milliseconds.
     */
    internal fun showAndDisableRefreshAttribute() {
        refreshDiscovery.setData(refreshDiscovery.data.copy(
            mode = AccessMode.R
        ))

        // The timer is registered under JOB_ID_DISABLE_REFRESH, the id that updateRefreshAttribute
        // also resets outside touchless mode.
        jobs.reset(JOB_ID_DISABLE_REFRESH,
            scope.launch {
                delay(REFRESH_DELAY)
                Logger.info("Refresh timer complete. Re-enabling refresh button interactivity.")
                refreshDiscovery.setData(refreshDiscovery.data.copy(
                    mode = refreshDiscovery.data.mode + AccessMode.W
                ))
            }
        )
    }

    // Counts down whole seconds: emits the total at once, then each lower value down to 0 after a
    // one-second delay. For example 3s gives 3 immediately, then 2, 1 and 0 one second apart, and
    // 2.5s counts from 2. conflate lets a slow collector skip to the newest value.
    private fun timeCounter(totalSeconds: Duration): Flow<Long> {
        val timeFlow = (totalSeconds.inWholeSeconds - 1 downTo 0).asFlow()
            .onEach {
                delay(1000)
            }
            .onStart { emit(totalSeconds.inWholeSeconds) }
            .conflate()
        return flow {
            timeFlow.collect { emit(it) }
        }
    }

    // Sends the parameters to the coordinator and then reapplies the refresh rules for the new
    // DiscoveryMode.
    private fun updateDiscovery(parameters: Pair<DiscoveryMode, DiscoverableDeviceCategory>) {
        discoveryCoordinator.updateDiscoveryRequest(parameters.first, parameters.second)
        updateRefreshAttribute(parameters.first)
    }
    // Does nothing when the current device has no troubleshooting steps.
    private fun showDiscoveredDeviceTroubleshooting() {
        val data = discoveredDevice.data.value
        if(data.troubleshootingSteps != null)
            generateAndShowAlert(
                data.troubleshootingTitle,
                data.troubleshootingSteps
            )
    }

    // The touchless text includes the seconds and the touch text does not; this neither starts a
    // countdown nor touches retryOperation.
    internal fun showDiscoveryDelayBanner(discoveryMode: DiscoveryMode,timeInSeconds:Long){
        this.discoveryBannerInfo.setData(discoveryBannerInfo.data.copy(
            value = if(discoveryMode == DiscoveryMode.TOUCHLESS)
                L10n.ccaTouchlessDiscoveryDelayMessage(timeInSeconds.toString())
            else L10n.ccaTouchDiscoveryDelayMessage(),
            mode = AccessMode.R,
            concept = Concept.INFO
        ))
    }
    
    private fun showDiscoveryTroubleshooting() {
        generateAndShowAlert(
            L10n.lblConnectionErrorTroubleshootingDevicesTitle(),
            helpInfo.data.value
        )
    }

    // Records the chosen mode name both as a profile attribute and as an event.
    private fun tagModeSelected(modeType: String) {
        analyticsReporter.setProfileAttribute(
            "Mode_switched",  modeType
        )
        analyticsReporter.tagEvent(
            "Discovery_mode_switched", hashMapOf("Selected_mode" to modeType)
        )
    }

    // Every call first cancels any running countdown, so a new state or null takes over from an
    // older success banner. Values not handled below leave the banner as it is.
    fun updateDiscoveryBanner(discoveryInfoEnum: DiscoveryInfoEnum?,
                              bannerVisibilityTime: Long? = null){
        discoveryShadeDelayJob?.cancel()
        discoveryShadeDelayJob = null
        when(discoveryInfoEnum){
            null -> resetDiscoveryBanner()
            DiscoveryInfoEnum.CCA_LINK_ADDRESS_SUCCESS ->
            {
                // The mode is read once here, so the countdown text keeps its touch or touchless
                // wording for the whole run.
                val mode = discoveryLogic.getDiscoveryParameters().first
                if(bannerVisibilityTime == null || bannerVisibilityTime <= BANNER_HIDE_TIME.inWholeSeconds){
                    resetDiscoveryBanner()
                } else
                    discoveryShadeDelayJob = scope.launch {
                        retryOperation.setData(retryOperation.data.copy(mode = AccessMode.NONE))
                        timeCounter(bannerVisibilityTime.seconds).collect{time ->
                            discoveryBannerInfo.setData(discoveryBannerInfo.data.copy(
                                value =
                                    if(mode == DiscoveryMode.TOUCHLESS)
                                        L10n.ccaTouchlessDiscoveryDelayMessage(time.toString())
                                    else L10n.ccaTouchDiscoveryDelayMessage(),
                                mode = AccessMode.R,
                                concept = Concept.INFO
                            ))
                            if(time <= BANNER_HIDE_TIME.inWholeSeconds) resetDiscoveryBanner()
                        }
                    }
            }
            // The error banner stays until the next call or a retry; retry becomes RW so the user
            // can resend the request.
            DiscoveryInfoEnum.CCA_LINK_ADDRESS_ERROR ->{
                discoveryBannerInfo.setData(discoveryBannerInfo.data.copy(
                    value = L10n.errorMessageCcaAssociationFailed(),
                    mode = AccessMode.R,
                    concept = Concept.ERROR
                ))
                retryOperation.setData(retryOperation.data.copy(mode = AccessMode.RW))
            }
            else -> {}
        }
    }

    // Touchless requests make the refresh button wait REFRESH_DELAY before it is writable again.
    // Other modes reset that timer id and leave the button read-only, with no timer set to add W.
    private fun updateRefreshAttribute(discoveryMode: DiscoveryMode) {
        if(discoveryMode == DiscoveryMode.TOUCHLESS) {
            showAndDisableRefreshAttribute()
        } else {
            jobs.reset(JOB_ID_DISABLE_REFRESH)
            refreshDiscovery.setData(refreshDiscovery.data.copy(mode = AccessMode.R))
        }
    }

    // The slider holds a positive number and the coordinator gets its negation, for example 50 is
    // sent as -50; the slider value is updated afterwards.
    private fun updateRssi(newRssi: Int) {
        discoveryCoordinator.updateRssi(-newRssi)
        rssiSlider.setData(rssiSlider.data.copy(value = newRssi))
    }


    // True while any of the selected-device, next or previous collectors registered by loadData is
    // active.
    internal fun checkDeviceJobsStatus(): Boolean {
        // Check if any device job is running
        return (jobs.active(JOB_ID_SELECTED_DEVICE) ||
                jobs.active(JOB_ID_PREVIOUS_DEVICE) ||
                jobs.active(JOB_ID_NEXT_DEVICE))
    }

    // Acts only on a change: the R bit of allClaimedStatus tells whether the all-claimed view is
    // showing, so repeated emissions of the same value do nothing.
    internal suspend fun checkDevicesClaimedStatus(allClaimed: Boolean) {
        if (allClaimed && !allClaimedStatus.data.mode.contains(AccessMode.R)) // Make visible and hide discovery
        {
            // Cancel the device jobs and wait for them to finish
            jobs.cancelAndJoin(
                JOB_ID_SELECTED_DEVICE,
                JOB_ID_NEXT_DEVICE,
                JOB_ID_PREVIOUS_DEVICE
            )

            allClaimedStatus.setData(allClaimedStatus.data.copy(mode = AccessMode.R))

            hideDiscovery()
        }
        else if (!allClaimed && allClaimedStatus.data.mode.contains(AccessMode.R)) {
            allClaimedStatus.setData(allClaimedStatus.data.copy(mode = AccessMode.NONE))
            // loadData restarts the device collectors; it gets past its early return because
            // hideDiscovery left selectedDevice without R.
            loadData()
        }
    }

    /**
     * Identifies the proper mode to display in the searching state.
     *
     * @return Entry from [SearchingMode] corresponding to the configured discovery sets.
     */
    internal fun getSearchMode(): SearchingMode {
        // The checks run in order: TOUCH wins; otherwise CCA and BLE sets together give CCA_CCX,
        // only BLE gives CCX, and anything else, including no sets, gives CCA.
        return if (discoveryLogic.getDiscoveryParameters(discoveryLogic.discoveryModeType).first == DiscoveryMode.TOUCH) {
            SearchingMode.SEARCHING_TOUCH_BASED
        } else if (discoveryCoordinator.discoverySets.any { it is CcaDiscoverySet } &&
            discoveryCoordinator.discoverySets.any { it is BleDiscoverySet })
        {
            SearchingMode.SEARCHING_CCA_CCX
        }
        else if (discoveryCoordinator.discoverySets.any { it is BleDiscoverySet })
        {
            SearchingMode.SEARCHING_CCX
        } else {
            SearchingMode.SEARCHING_CCA
        }
    }


    // Shows the mode picker as RW or hides it.
    override fun showMenu(enabled: Boolean) {
        discoveryMode.setData(discoveryMode.data.copy(mode = if (enabled) AccessMode.RW else AccessMode.NONE))
    }
    /**
     * Loads data and collects values for various attributes. Update screen on new data
     */
    fun loadData() {
        // Returns early while a device is displayed, so the collectors already running keep their
        // state.
        if (selectedDevice.data.mode.contains(AccessMode.R)) return

        val activationBlockingStateFlowCcx = discoveryCoordinator.activationBlockingProcessStateMap[LinkType.CCX]
            ?: MutableStateFlow(OperationState.Unknown)

        // Collect claimed devices state
        jobs.reset(JOB_ID_CLAIMED_DEVICES_STATE, areAllDevicesClaimed.collectInJob(scope) { allClaimed ->
            checkDevicesClaimedStatus(allClaimed)
        } )
        // if all devices are claimed, don't collect devices and hide discovery area
        if (areAllDevicesClaimed.value) {
            // All devices are claimed at load: selection is turned off in the coordinator and the
            // device flows are not collected.
            discoveryCoordinator.allowSelection(false)
            hideDiscovery()
            return
        }
        discoveryCoordinator.allowSelection(true)
        switchToSearchingDisplay(getSearchMode(), activationBlockingStateFlowCca.value)

        // Collect Device info and update UI based on values
        val combinedFlow = combine(
            discoveryCoordinator.selectedDeviceObservable
                .map { (deviceInfo, transition) -> Triple(Clock.System.now(), deviceInfo, transition) }
                .stateIn(
                    scope,
                    SharingStarted.Eagerly,
                    null
                ),
            activationBlockingStateFlowCcx,
            activationBlockingStateFlowCca
        ) { selected, ccxState, ccaState ->
            Triple(selected, ccxState, ccaState)
        }
        jobs.reset(JOB_ID_SELECTED_DEVICE, combinedFlow.collectInJob(scope) {
            val (dataCollected, ccxState, ccaState) = it

            // Emissions are ignored while everything is claimed, since checkDevicesClaimedStatus
            // owns that view.
            if (areAllDevicesClaimed.value)
            {
                return@collectInJob
            }
            Logger.info("$LOGGER_TAG: collecting new state  ${dataCollected?.second?.productName} - ${dataCollected?.second?.deviceState} -  state: $ccxState, $ccaState")
            // Worked cases: if either blocking state is finished and no device is selected, the
            // searching layout is shown; if neither is finished and the first value is still null,
            // nothing changes; a selected device is shown in either case.
            if ((!ccaState.isOperationFinished && !ccxState.isOperationFinished) || dataCollected?.second != null) {
                dataCollected?.let { (_, deviceInfo, transition) ->
                    if (deviceInfo != null) {
                        switchToSelectionDisplay(deviceInfo, transition)
                    } else {
                        switchToSearchingDisplay(getSearchMode(), ccaState)
                    }
                }
            }
            else {
                switchToSearchingDisplay(getSearchMode(), ccaState)
            }

        })
        // Next is hidden when the coordinator has no next device, RW when canChangeSelection is
        // set and R otherwise; previous below follows the same rule.
        jobs.reset(JOB_ID_NEXT_DEVICE, discoveryCoordinator.nextObservable.collectInJob(scope) { next ->
            this.next.setData(this.next.data.copy(
                mode = if (next == null) AccessMode.NONE else if (canChangeSelection) AccessMode.RW else AccessMode.R
            ))
        })
        jobs.reset(JOB_ID_PREVIOUS_DEVICE, discoveryCoordinator.previousObservable.collectInJob(scope) { previous ->
            this.previous.setData(this.previous.data.copy(
                mode = if (previous == null) AccessMode.NONE else if (canChangeSelection) AccessMode.RW else AccessMode.R
            ))
        })
    }


    // Sets lastAction back so searching updates apply again; the views change only if instructions
    // were visible, in which case discoveryInfo is shown again.
    internal fun resetLogicalInstructions() {
        lastAction = Action.ChangeMode
        if (logicalDeviceInstruction.data.mode.contains(AccessMode.R)) {
            logicalDeviceInstruction.setData(logicalDeviceInstruction.data.copy(mode = AccessMode.NONE))
            logicalDevice.setData(logicalDevice.data.copy(mode = AccessMode.NONE))
            discoveryInfo.setData(discoveryInfo.data.copy(mode = AccessMode.R))
        }
    }
    internal fun showDeviceInstructions(logicalDeviceMetaData: LogicalDeviceMetaData, showForAutoMode: Boolean? = null
    ): Boolean {
        // lastAction becomes ShowInstructions even when no instructions exist and false is
        // returned, so searching updates stay blocked either way until another action changes it.
        lastAction = Action.ShowInstructions
        val instructions = discoveryLogic.getDeviceInstruction(logicalDeviceMetaData, showForAutoMode)
        return if (instructions != null) {
            Logger.info("$LOGGER_TAG - showing instruction for ${logicalDeviceMetaData.productName}")
            logicalDeviceInstruction.setData(logicalDeviceInstruction.data.copy(value = instructions, mode = AccessMode.R))
            logicalDevice.setData(logicalDevice.data.copy(value = Pair(logicalDeviceMetaData.productImage, logicalDeviceMetaData.productName), mode = AccessMode.R))
            // On success the selection, navigation, searching text and info are hidden and refresh
            // is left read-only, leaving only the instruction view.
            selectedDevice.setData(selectedDevice.data.copy(mode = AccessMode.NONE))
            next.setData(next.data.copy(mode = AccessMode.NONE))
            previous.setData(previous.data.copy(mode = AccessMode.NONE))
            refreshDiscovery.setData(refreshDiscovery.data.copy(mode = AccessMode.R))
            info.setData(info.data.copy(mode = AccessMode.NONE))
            discoveryInfo.setData(discoveryInfo.data.copy(mode = AccessMode.NONE))
            true
        } else {
            Logger.error("Device Instruction not available for ${logicalDeviceMetaData.productName}")
            false
        }
    }

    // The coordinator gets a new request only when the category differs and the mode type is not
    // SEARCH. Every branch still calls getDiscoveryParameters with the category before
    // modeChangeCallBack reads the discoveryLogic state.
    internal fun switchToCategory(discoverableDeviceCategory: DiscoverableDeviceCategory) {
        lastAction = Action.ChangeMode
        if (discoverableDeviceCategory != discoveryLogic.discoverableDeviceCategory) {
            if (discoveryLogic.discoveryModeType != DiscoveryModeType.SEARCH) {
                updateDiscovery(discoveryLogic.getDiscoveryParameters(discoverableDeviceCategory))
            }
            else {
                discoveryLogic.getDiscoveryParameters(discoverableDeviceCategory)
            }

        }
        else {
            discoveryLogic.getDiscoveryParameters(discoverableDeviceCategory)
        }
        modeChangeCallBack(discoveryLogic.discoveryModeType, discoveryLogic.discoverableDeviceCategory)
    }

    internal fun switchToSearchingDisplay(mode: SearchingMode, ccaOperationState: OperationState) {

        // Returns without changes while instructions are shown. Example: SEARCHING_CCA with a
        // finished CCA state shows no spinner or searching text and puts the no-device message
        // plus the CCA instructions in discoveryInfo; with the state unfinished, the spinner and
        // searching text show instead.
        if (lastAction == Action.ShowInstructions) return
        logicalDeviceInstruction.setData(logicalDeviceInstruction.data.copy(mode = AccessMode.NONE))
        logicalDevice.setData(logicalDevice.data.copy(mode = AccessMode.NONE))
        selectedDevice.setData(selectedDevice.data.copy(mode = AccessMode.NONE))

        var infoText: String? = null
        var searchingText: String? = null
        var spinnerVisible = false
        var helpList: List<NestedStringLine>? = null
        // discoveryInfo and discoveredDevice are hidden first; discoveryInfo is shown again below
        // only when infoText was set.
        discoveryInfo.setData(discoveryInfo.data.copy(mode = AccessMode.NONE))
        discoveredDevice.setData(discoveredDevice.data.copy(mode = AccessMode.NONE))
        when (mode) {
            SearchingMode.SEARCHING_CCA -> {
                spinnerVisible = ccaOperationState.isOperationFinished.not()
                searchingText = if (ccaOperationState.isOperationFinished.not()) {
                    L10n.searchForDevices()
                } else null
                infoText = if (ccaOperationState.isOperationFinished) L10n.alertMessageNoDeviceDiscovered() + "\n" + L10n.ccaDiscoveryInstructions() else null
            }
            SearchingMode.SEARCHING_CCX -> {
                spinnerVisible = true
                searchingText = L10n.searchForDevices()
                helpList = listOf(
                    NestedStringLine(L10n.lblConnectionErrorTroubleshootingFirstDevicesSteps(), 1, ListedStringType.Bullet),
                    NestedStringLine(L10n.lblConnectionErrorTroubleshootingSecondDevicesSteps(), 1, ListedStringType.Bullet),
                    NestedStringLine(L10n.lblConnectionErrorTroubleshootingThirdDevicesSteps(), 1, ListedStringType.Bullet)
                )
            }
            // The combined help list appears only after the CCA process finishes, while the
            // spinner and searching text stay on.
            SearchingMode.SEARCHING_CCA_CCX -> {
                spinnerVisible = true
                searchingText = L10n.searchForDevices()
                if (ccaOperationState.isOperationFinished) {
                    helpList = listOf(
                        NestedStringLine(L10n.lblCcxTroubleshooting(), 0, ListedStringType.Blank),
                        NestedStringLine(L10n.lblConnectionErrorTroubleshootingFirstDevicesSteps(), 1, ListedStringType.Bullet),
                        NestedStringLine(L10n.lblConnectionErrorTroubleshootingSecondDevicesSteps(), 1, ListedStringType.Bullet),
                        NestedStringLine(L10n.lblConnectionErrorTroubleshootingThirdDevicesSteps(), 1, ListedStringType.Bullet),
                        NestedStringLine(L10n.lblCcaTroubleshooting(), 0, ListedStringType.Blank),
                        NestedStringLine(L10n.ccaDiscoveryInstructions(), 1, ListedStringType.Bullet)
                    )

                }
            }
            SearchingMode.SEARCHING_TOUCH_BASED -> {
                infoText = L10n.lblStartBleTouchInstruction()
            }
        }

        discoveryInfo.setData(discoveryInfo.data.copy(
            value = infoText ?: "",
            mode = if (infoText != null) AccessMode.R else AccessMode.NONE,
            concept = Concept.INFO
        ))
        info.setData(info.data.copy(
            value = searchingText ?: "",
            mode = if (searchingText != null) AccessMode.R else AccessMode.NONE,
            concept = Concept.SEARCHING
        ))
        // RX is given only when there is a list to show.
        helpInfo.setData(helpInfo.data.copy(
            value = helpList ?: emptyList(),
            mode = if (helpList != null) AccessMode.RX else AccessMode.NONE,
            concept = Concept.SEARCHING
        ))

        discoverySpinner.setData(discoverySpinner.data.copy(mode = if (spinnerVisible) AccessMode.R else AccessMode.NONE))
    }

    internal fun switchToSelectionDisplay(selectedDevice: IPhysicalDeviceInfo, transition: DeviceTransition) {
        // Setting SelectDevice also ends any instruction block; the searching text, spinner and
        // help give way to the device card.
        lastAction = Action.SelectDevice

        info.setData(info.data.copy(mode = AccessMode.NONE))
        discoverySpinner.setData(discoverySpinner.data.copy(mode = AccessMode.NONE))
        helpInfo.setData(helpInfo.data.copy(mode = AccessMode.NONE))

        this.selectedDevice.setData(this.selectedDevice.data.copy(
            value = SelectedDeviceInfo(
                selectedDevice.serialNumber,
                selectedDevice.productImage,
                selectedDevice.productName,
                selectedDevice.deviceState,
                transition
            ),
            mode = AccessMode.R
        ))

        // A device in SELECTING locks navigation: W is removed from next and previous, and the
        // collectors in loadData then give R rather than RW.
        canChangeSelection = selectedDevice.deviceState != PhysicalDeviceState.SELECTING
        if (canChangeSelection) {
            next.setData(next.data.copy(mode =  next.data.mode + AccessMode.W))
            previous.setData(previous.data.copy(mode =  previous.data.mode + AccessMode.W))
        }
        else {
            previous.setData(previous.data.copy(mode =  previous.data.mode - AccessMode.W))
            next.setData(next.data.copy(mode =  next.data.mode - AccessMode.W))
        }

        var errorText: String? = null
        var errorNestedText: List<NestedStringLine>? = null
        val deviceStateString = selectedDevice.getDeviceStateString()
        // Only a disconnected BLE device gets troubleshooting text and the X bit that lets
        // discoveredDevice execute; every other device has X removed.
        if (selectedDevice.deviceState == PhysicalDeviceState.DISCONNECTED &&
            selectedDevice is BleDeviceInfo
        ) {
            errorText = L10n.lblConnectionErrorTroubleshootingDevicesTitle()
            errorNestedText = listOf(
                NestedStringLine(L10n.lblConnectionErrorTroubleshootingFirstDevicesSteps(), 1, ListedStringType.Bullet),
                NestedStringLine(L10n.lblConnectionErrorTroubleshootingSecondDevicesSteps(), 1, ListedStringType.Bullet),
                NestedStringLine(L10n.lblConnectionErrorTroubleshootingThirdDevicesSteps(), 1, ListedStringType.Bullet)
            )
            discoveredDevice.setData(discoveredDevice.data.copy(mode = discoveredDevice.data.mode + AccessMode.X))
        }
        else {
            discoveredDevice.setData(discoveredDevice.data.copy(mode = discoveredDevice.data.mode - AccessMode.X))
        }
        discoveryInfo.setData(discoveryInfo.data.copy(mode = AccessMode.NONE))
        logicalDevice.setData(logicalDevice.data.copy(mode = AccessMode.NONE))
        // R is added to whatever mode the X step left, so the card is both readable and executable
        // only in the disconnected BLE case.
        discoveredDevice.setData(discoveredDevice.data.copy(
            value = DeviceStateInfo(deviceStateString, errorText, errorNestedText),
            mode = discoveredDevice.data.mode + AccessMode.R
        ))

        logicalDeviceInstruction.setData(logicalDeviceInstruction.data.copy(mode = AccessMode.NONE))
    }

    // Changes the category without sending a request.
    internal  fun updateDiscoverableDeviceCategory(discoverableDeviceCategory: DiscoverableDeviceCategory) {
        discoveryLogic.discoverableDeviceCategory = discoverableDeviceCategory
    }
    /**
     * Updates the discovery mode and updates the discovery request accordingly
     * @param selection index of the selected [DiscoveryModeType]
     */
    fun updateDiscoveryMode(selection: Int) {
        lastAction = Action.ChangeMode
        // Nothing happens when the index picks the mode type that is already active; an index
        // outside the list throws IndexOutOfBoundsException.
        if (discoveryMode.data.list[selection] != discoveryLogic.discoveryModeType) {
            Logger.debug("${DiscoveryLAG::class.simpleName} -  selecting discovery mode index $selection")
            discoveryMode.setData(discoveryMode.data.copy(value = selection))
            tagModeSelected(discoveryMode.data.list[selection].name)
            logicalDeviceInstruction.setData(
                logicalDeviceInstruction.data.copy(mode = AccessMode.NONE))
            logicalDevice.setData(logicalDevice.data.copy(mode = AccessMode.NONE))
            // The searching layout is skipped when all devices are claimed, since that view stays
            // hidden.
            if (!areAllDevicesClaimed.value) {
                switchToSearchingDisplay(getSearchMode(), activationBlockingStateFlowCca.value)
            }
            // The category is reset to ALL before the parameters are built, so the new request
            // covers all categories; the callback and the state flow are updated before the
            // request is sent.
            updateDiscoverableDeviceCategory(DiscoverableDeviceCategory.ALL)
            val parameters = discoveryLogic.getDiscoveryParameters(discoveryMode.data.list[selection])
            modeChangeCallBack(discoveryMode.data.list[selection], parameters.second)
            _discoveryModeTypeStateFlow.value = discoveryMode.data.list[selection]
            updateDiscovery(parameters)
        }
    }

    // Refresh stays visible as R while every other discovery view is hidden; the all-claimed
    // status and the help list are left as they are.
    private fun hideDiscovery() {
        selectedDevice.setData(selectedDevice.data.copy(mode = AccessMode.NONE))
        logicalDeviceInstruction.setData(logicalDeviceInstruction.data.copy(mode = AccessMode.NONE))
        logicalDevice.setData(logicalDevice.data.copy(mode =AccessMode.NONE))
        next.setData(next.data.copy(mode = AccessMode.NONE))
        previous.setData(previous.data.copy(mode = AccessMode.NONE))
        discoveryInfo.setData(discoveryInfo.data.copy(mode = AccessMode.NONE))
        discoveredDevice.setData(discoveredDevice.data.copy(mode = AccessMode.NONE))
        info.setData(info.data.copy(mode = AccessMode.NONE))
        refreshDiscovery.setData(refreshDiscovery.data.copy(mode = AccessMode.R))
        discoverySpinner.setData(discoverySpinner.data.copy(mode = AccessMode.NONE))
    }

    // OK-only alert whose dismiss action does nothing.
    private fun generateAndShowAlert(title: String?, message: List<NestedStringLine>) {
        BasicAlert.ok(
            title = title,
            message = message,
            presenter = alertPresenter,
            action = {}
        ).show()
    }
}
