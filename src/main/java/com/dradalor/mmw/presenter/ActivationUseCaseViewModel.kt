/*
 * Acts as the presenter that an activation use case director reports to. While it is built, it
 * wires BLE scanning, advertising, device selection and error reporting into one discovery IO
 * object, builds discovery input from the selected area's links and zones, gets a director from
 * the nested-area view model and starts it. The director then calls the presenter overrides below,
 * which mostly turn each callback into an emission on a private mutable flow or LiveData whose
 * read-only view the screen collects, or into updates on the shared BLE screen view model. UI
 * handlers work the other way, feeding section expansion and device interactions into the current
 * discovery LAG and the logical-device LAGs. The deactivation flag and the selected or deactivated
 * device info are mutable state that decides which device's state is pushed into the sections
 * after each activation update.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.dradalor.bluetoothclaiming.BleDeviceSelector
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener
import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.assignment.BleapBasedBleAssignmentStrategy
import com.dradalor.mmw.activation.datafetcher.BleAssignmentDataFetchStrategyImpl
import com.dradalor.mmw.adapter.viewmodel.BLEHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.adapter.viewmodel.toZoneSectionsData
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.FeatureWrapper
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communicationpreparation.BleCommunicationPreparationStrategyImpl
import com.dradalor.mmw.communicationpreparation.BleTrustManagerFactoryProvider
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.discovery.BleDiscoveryStarterWrapper
import com.dradalor.mmw.discovery.BleNotifierWrapper
import com.dradalor.mmw.discovery.BleScannerWrapper
import com.dradalor.mmw.discovery.DiscoveredDeviceVerifierImpl
import com.dradalor.mmw.discovery.toDiscoverableDeviceCategory
import com.dradalor.mmw.discovery.toSystemType
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.kmm.toDeviceTypeEnum
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.unifiedbackend.activation.ActivationUseCaseDirector
import com.dradalor.unifiedbackend.activation.IActivationUseCasePresenter
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentInfoWrapper
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import com.dradalor.unifiedbackend.activation.deactivation.DeactivatedDeviceInfo
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInitData
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.zonesections.data.AreaData
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import com.dradalor.unifiedbackend.adddevice.helper.DeletedDevicesCache
import com.dradalor.unifiedbackend.daugo.lag.LogicalDeviceOperationLAG
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

import java.util.UUID

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Building an instance has side effects. It may rewrite the stored discovery mode, it marks every
 * area as needing sync, and it starts the director whenever the selected area has an href.
 * isProcBasedActivation chooses LEAP or BLEAP assignment, ClearConnectTypeX or Pegasus links, and
 * whether the stored discovery mode is used or SEARCH is forced.
 */
class ActivationUseCaseViewModel(
    activity: FragmentActivity,
    private val sharedViewModel: BleSharedScreenViewModel,
    nestedAreaUseCaseViewModel: NestedAreaUseCaseViewModel,
    private val isProcBasedActivation: Boolean
) : AndroidViewModel(activity.application), IActivationUseCasePresenter {

    /**
     * Needed because the view model takes the activity, both shared view models and the activation
     * flag as constructor arguments, which a ViewModelProvider cannot supply without a custom
     * factory.
     */
    class ViewModelFactory(
        private val activity: FragmentActivity,
        private val bleSharedScreenViewModel: BleSharedScreenViewModel,
        private val nestedAreaViewModel: NestedAreaUseCaseViewModel,
        private val isProcBasedActivation: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: an ActivationUseCaseViewModel is returned whatever modelClass is
         * asked for, so this factory should only be used to request this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivationUseCaseViewModel(
                activity,
                bleSharedScreenViewModel,
                nestedAreaViewModel,
                isProcBasedActivation
            ) as T
    }

    private val loggingTag = LOGGER_TAG

    // region shared flows
    @VisibleForTesting
    val underlyingDismissLinkSelectionScreen = MutableSharedFlow<Boolean>()
    /**
     * The backing flow has no replay or buffer, so a dismiss emitted while no collector is
     * subscribed is dropped rather than delivered later.
     */
    val dismissLinkSelectionScreenCallback = underlyingDismissLinkSelectionScreen.asSharedFlow()

    @VisibleForTesting
    val underlyingShowLinkChangeViewCallback = MutableStateFlow<CcaLinkChangeLAG?>(null)
    /**
     * As a StateFlow it keeps the latest link change LAG, starting at null, so a collector that
     * subscribes late still receives it; emitting an equal value again is conflated and not
     * re-delivered.
     */
    val showLinkChangeViewCallback = underlyingShowLinkChangeViewCallback.asStateFlow()

    @VisibleForTesting
    val underlyingShowLinkSelectionViewCallback = MutableSharedFlow<CcaLinkSelectionLAG>()
    val showLinkSelectionViewCallback = underlyingShowLinkSelectionViewCallback.asSharedFlow()

    @VisibleForTesting
    val underlyingShowDiscoveryScreenCallback = MutableStateFlow<DiscoveryLAG?>(null)
    /**
     * Also read synchronously through discoveryLAG, which onSectionExpandCollapse uses to forward
     * expanded sections.
     */
    val showDiscoveryScreenCallback = underlyingShowDiscoveryScreenCallback.asStateFlow()

    val devicesRemoved = MutableLiveData<Pair<List<BleViewModel.BleSectionViewModel>, Int>>()


    // region deactivation flows
    private var inDeactivationMode = false
    /**
     * Holds the latest deactivation LAG for collectors and for the deactivationLAG getter; it
     * starts as null.
     */
    val underlyingShowDeactivationScreenCallback = MutableStateFlow<DeactivationLAG?>(null)
    val showDeactivationScreenCallback = underlyingShowDeactivationScreenCallback.asStateFlow()

    @VisibleForTesting
    val underlyingDismissDeactivationScreen = MutableSharedFlow<Boolean>()
    val dismissDeactivationScreenCallback = underlyingDismissDeactivationScreen.asSharedFlow()

    /**
     * Read only while inDeactivationMode is true; updateDeactivatedDeviceInfo sets both this value
     * and that flag together.
     */
    @VisibleForTesting
    var deactivatedDeviceInfo: DeactivatedDeviceInfo? = null
    // endregion deactivation flows


    private val underlyingShowChannelChangeScreenCallback = MutableSharedFlow<LinkHref>()
    val showChannelChangeScreenCallback = underlyingShowChannelChangeScreenCallback.asSharedFlow()

    @VisibleForTesting
    val underlyingShowProgress = MutableSharedFlow<Pair<Boolean, String>>()
    /**
     * Each pair is (visible, message): indicateOngoingActivity sends true with its text, and
     * indicateActivityCompleted sends false with an empty message.
     */
    val showProgressDialog = underlyingShowProgress.asSharedFlow()

    private val underlyingActivationShowNotice = MutableSharedFlow<BasicAlert>()
    val activationShowNotice = underlyingActivationShowNotice.asSharedFlow()

    private val underlyingNavigateToHelpScreen = MutableSharedFlow<Unit>()
    val navigateToHelpScreen = underlyingNavigateToHelpScreen.asSharedFlow()

    @VisibleForTesting
    val underlyingShowDeviceOperationLAG = MutableSharedFlow<LogicalDeviceOperationLAG>()
    val showDeviceOperationLAG = underlyingShowDeviceOperationLAG.asSharedFlow()
    // endregion shared flows


    private val _exitScreenLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    /**
     * Written by highlightSection and read only through the debounced scrollToSection below.
     */
    private val _scrollToSection = MutableLiveData<ConsumableEvent<Int>>()

    /**
     * Debounced so that a burst of highlight requests scrolls once. For example,
     * highlightSection(2) followed 50 ms later by highlightSection(5) yields only 5, because fewer
     * than 200 ms passed. asLiveData collects the flow only while the LiveData has active
     * observers.
     */
    @OptIn(FlowPreview::class)
    val scrollToSection: LiveData<ConsumableEvent<Int>> =
        _scrollToSection.asFlow()
            .debounce(DELAY_SCROLL_TO_SECTION)
            .asLiveData()

    /**
     * Also used as the claimer UUID in init, so UUID.fromString throws IllegalArgumentException
     * there if this id is not in UUID string form.
     */
    val claimerGuid: String = CommonUtils.getDeviceSupportID(activity)

    /**
     * Stays null when the selected area has no href, so every delegating call below uses safe
     * calls and does nothing in that case.
     */
    var director: ActivationUseCaseDirector? = null

    /**
     * Set by updateSelectedDeviceInfo; onDeviceActivationUpdate reads it when not in deactivation
     * mode.
     */
    var selectedDeviceInfo: SelectedDeviceInfo? = null

    init {
        // A single error stream shared by the scanner callbacks and the advertisement starter,
        // then handed to BleDiscoveryIO so discovery sees both kinds of BLE failure in one place.
        val bleScannerErrorFlow = SingleFlow<BluetoothError>()

        val bleScanner = BleScannerWrapper(BleScanner(activity.applicationContext, object :
            OnBleScanErrorListener {
            override fun onBluetoothScanFailed(error: Throwable) {
                bleScannerErrorFlow.tryEmit(BluetoothError.SCANNING_ERROR)
            }

            // Permission failures are reported with the same SCANNING_ERROR value as scan failures
            // and are also logged.
            override fun onPermissionsErrorEncountered(error: Throwable) {
                bleScannerErrorFlow.tryEmit(BluetoothError.SCANNING_ERROR)
                LutLog.e(loggingTag, "Scanner Permission Error - $error - Enabling bluetooth popup handled separately")
            }
        }))
        // Advertising failures are reported as ADVERTISEMENT_ERROR on the same shared stream.
        val bleDiscoveryStarter = BleDiscoveryStarterWrapper { bleScannerErrorFlow.tryEmit(BluetoothError.ADVERTISEMENT_ERROR) }
        val bleDeviceSelector = BleNotifierWrapper(BleDeviceSelector())

        // Proc-based activation reuses the mode stored in user preferences and falls back to AUTO
        // when none is stored; otherwise SEARCH is always used. updateModeType then persists the
        // result, so a non-proc run overwrites a stored AUTO with SEARCH.
        val discoveryModeType = if (isProcBasedActivation) (UserPreferenceEntity.load().discoveryModeType
            ?: DiscoveryModeType.AUTO) else DiscoveryModeType.SEARCH
        updateModeType(discoveryModeType)

        // Only the CCX entry of the links map feeds discovery, with each LinkData href wrapped as
        // a CCX LinkSummary. The list is empty when no area is selected, because buildLinksMap
        // then returns an empty map and the lookup yields null.
        val discoveryInitData = DiscoveryInitData(
            buildLinksMap()[LinkType.CCX]?.map { LinkSummary(LinkHref(it.getHref()), LinkType.CCX) }
                ?: emptyList(),
            BleMode.CLAIMING_MODE,
            discoveryModeType
        )
        val bleDiscoveryIO = BleDiscoveryIO(
            bleDiscoveryStarter,
            bleScanner,
            bleDeviceSelector,
            bleScannerErrorFlow
        )

        // The area href is required to build AreaData, so without it no director is created and
        // nothing is started.
        val areaHref = sharedViewModel.selectedArea.value?.area?.href

        if (areaHref != null) {
            // Zones come from the shared activation view models; if those are not populated yet,
            // the director starts with no zones.
            val zones = sharedViewModel.activationViewModels.value?.map { it.toZoneSectionsData() }
                ?: emptyList()

            val areaData = AreaData(
                zones,
                FeatureWrapper(FeatureEngine::bleNoValidationActivation),
                areaHref
            )

            // Passes this as the presenter, so the director's callbacks arrive at the overrides
            // below. The system type comes from the project's product type, falling back to
            // UNKNOWN.
            director = nestedAreaUseCaseViewModel.nestedAreaDirector
                .getActivationUseCaseDirector(
                    this,
                    discoveryInitData,
                    bleDiscoveryIO,
                    ProductHelper.getProductType(Project.load())?.toSystemType() ?: BleDeviceSystemType.UNKNOWN,
                    BleCommunicationPreparationStrategyImpl(
                        UUID.fromString(claimerGuid),
                        BleTrustManagerFactoryProvider(activity).createFactory()
                    ),
                    BleAssignmentInfoWrapper(
                        if (isProcBasedActivation) ActivationMode.LEAP else ActivationMode.BLEAP,
                        claimerGuid,
                        BleapBasedBleAssignmentStrategy(claimerGuid)
                    ),
                    BleAssignmentDataFetchStrategyImpl(),
                    DiscoveredDeviceVerifierImpl(),
                    areaData,
                    FeatureWrapper(FeatureEngine::supportCcaTouchBasedDevices),
                    FeatureWrapper(FeatureEngine::ccaChannelChange),
                    FeatureWrapper(FeatureEngine::daugoAddDeviceHydra)
                )

            // Called only after director is assigned, since start delegates through it.
            start()
        } else {
            LutLog.e(LOGGER_TAG, "Area href is null - could not initialize the activationUseCaseViewModel")
        }
    }

    /**
     * Maps CCA to the area's RF links and CCX to its ClearConnectTypeX links (proc-based) or its
     * Pegasus links. A missing link type gives an empty list for that key, while a missing
     * selected area gives an empty map, so callers then see null lookups instead of empty lists.
     */
    private fun buildLinksMap(): Map<LinkType, List<LinkData>> {
        // Fetch Links
        sharedViewModel.selectedArea.value?.area?.let { selectedArea ->
            val linkDetails: Map<LinkTypeEnum, List<LinkData>> = ActivationHelper.getLinkDetailsForArea(selectedArea)
            val ccaList: List<LinkData> = linkDetails[LinkTypeEnum.RF] ?: emptyList()
            val ccxList: List<LinkData> = linkDetails[
                if (isProcBasedActivation) LinkTypeEnum.ClearConnectTypeX
                else LinkTypeEnum.Pegasus
            ] ?: emptyList()
            return mapOf(
                LinkType.CCA to ccaList,
                LinkType.CCX to ccxList
            )
        }

        LutLog.e(loggingTag, "buildLinksMap(): No selected area.")
        return emptyMap()
    }

    /**
     * Areas are flagged for sync before the director starts activation.
     */
    private fun start() {
        Area.markAllAreasAsNeedSync()
        director?.start()
    }

    override fun appBackgrounded() {
        director?.appBackgrounded()
    }

    override fun appForegrounded() {
        director?.appForegrounded()
    }

    /**
     * Clearing the flag makes the next onDeviceActivationUpdate read selectedDeviceInfo again
     * instead of deactivatedDeviceInfo.
     */
    override fun dismissDeactivateScreen() {
        LutLog.i(loggingTag, "dismiss deactivate screen")
        inDeactivationMode = false
        viewModelScope.launch {
            underlyingDismissDeactivationScreen.emit(true)
        }
    }

    internal fun endUseCase() {
        director?.finish()
    }

    override fun exitActivationFlow() {
        // postValue lets the director call this from a background thread; if it is posted several
        // times before the main thread runs, only the last value is delivered.
        _exitScreenLiveData.postValue(ConsumableEvent(Unit))
    }

    /**
     *  Expands the BLE section at [sectionPosition]
     */
    fun expandSection(sectionPosition: Int) {
        sharedViewModel.expandBleSectionV2(sectionPosition)
    }

    override fun finishLinkSelectionScreen() {
        LutLog.i(loggingTag, "finish link selection screen")
        viewModelScope.launch {
            underlyingDismissLinkSelectionScreen.emit(true)
        }
    }

    val currentArea: Area?
        get() = sharedViewModel.selectedArea.value?.area

    val deactivationLAG: DeactivationLAG?
        get() = showDeactivationScreenCallback.value

    val discoveryLAG: DiscoveryLAG?
        get() = showDiscoveryScreenCallback.value

    val exitScreenLiveData: LiveData<ConsumableEvent<Unit>>
        get() = _exitScreenLiveData

    fun getZoneSectionViewModels(): LiveData<List<BleViewModel.BleSectionViewModel>> =
        sharedViewModel.activationViewModels

    /**
     * A certificate mismatch is handled by asking the screen to navigate to the help screen.
     */
    override fun handleDeviceCertificateMismatch() {
        viewModelScope.launch {
            underlyingNavigateToHelpScreen.emit(Unit)
        }
    }

    override fun hideAlert() {
    }

    override fun hideIndicator() {
    }

    /**
     * Routed through the debounced flow, so rapid calls scroll only to the last position.
     */
    override fun highlightSection(sectionPosition: Int) {
        _scrollToSection.postValue(ConsumableEvent(sectionPosition))
    }

    override fun indicateActivityCompleted() {
        viewModelScope.launch {
            LutLog.v(loggingTag, "emitting hide-progress event")
            underlyingShowProgress.emit(false to "")
        }
    }

    override fun indicateOngoingActivity(message: String) {
        viewModelScope.launch {
            LutLog.v(loggingTag, "emitting show-progress event")
            underlyingShowProgress.emit(true to message)
        }
    }

    /**
     * Order matters: areas are refreshed first, then the header and the selected area recount
     * devices, then the section gets the device state, and only then is a copy of the data posted
     * for the UI. The device info comes from the deactivated device while in deactivation mode and
     * from the selected device otherwise; missing info falls back to DISCONNECTED and a null image
     * type.
     */
    override fun onDeviceActivationUpdate() {
        sharedViewModel.refreshAreas()

        updateHeader()

        sharedViewModel.selectedArea.value?.let { updateSelectedArea(it) }
        val deviceState: PhysicalDeviceState
        val imageType: DeviceTypeEnum?
        if (inDeactivationMode) {
            deviceState = deactivatedDeviceInfo?.physicalDeviceState ?: PhysicalDeviceState.DISCONNECTED
            imageType = deactivatedDeviceInfo?.productImage?.toDeviceTypeEnum()
        } else {
            deviceState = selectedDeviceInfo?.physicalDeviceState ?: PhysicalDeviceState.DISCONNECTED
            imageType = selectedDeviceInfo?.image?.toDeviceTypeEnum()
        }
        sharedViewModel.updateSectionOnDeviceUpdate(deviceState, imageType)

        sharedViewModel.postCopyOfData()
    }

    fun onSectionExpandCollapse(view: ExpandableView) {
        // Views whose tag is not a section view model are ignored.
        val discoverableViewModel = view.tag as? BleViewModel.BleSectionViewModel ?: return

        val category = discoverableViewModel.bleClaimableDeviceSet.getClaimingDeviceSet().toDiscoverableDeviceCategory()
        // Only expansion is reported to the discovery LAG, and only when one is currently shown;
        // collapses are reported solely to the shared view model.
        if (view.isExpanded) {
            discoveryLAG
                ?.onSectionExpandedAttribute?.input(category)
        }

        sharedViewModel.onSectionExpandStateChanged(discoverableViewModel, view.isExpanded, true)
    }

    /**
     *  Triggers the device interaction of the first unclaimed device in the section
     */
    fun onZoneAutoAssignClicked(sectionViewModel: BleViewModel.BleSectionViewModel) {
        // Only the first unclaimed device in the section is acted on.
        sectionViewModel.deviceModels.firstOrNull {
            !DeviceUtils.isClaimed(it.device)
        }.let { unassignedLdvm ->
            if (unassignedLdvm == null) {
                LutLog.i(loggingTag, "No devices left to assign for section ${sectionViewModel.name}")
                return@let
            }

            // The result is null when the device has no LAG or no device interaction, and that
            // case is logged as an error.
            val activated =
                unassignedLdvm.logicalDeviceLag
                    ?.deviceInteraction
                    ?.input(Unit)

            if (activated == null) {
                LutLog.e(loggingTag,
                    "No action was performed for logicalDevice ${unassignedLdvm.name} in section ${sectionViewModel.name}")
            }
        }
    }

    /**
     * Sections are rebuilt for the current area using the deleted devices. The director then
     * receives the new zones with a freshly built links map before the copied data is posted.
     */
    override fun refreshSectionsForAdd(deletedDevicesCache: DeletedDevicesCache) {
        val updatedAreaSection = sharedViewModel.refreshSectionsForCurrentAreaAdd(deletedDevicesCache.getDeletedDevices())

        director?.updateAreaInfo(updatedAreaSection.map { it.toZoneSectionsData() }, buildLinksMap())
        sharedViewModel.postCopyOfData()
    }

    override fun refreshSectionsForDelete(deletedDevicesCache: DeletedDevicesCache, zoneSectionLags: List<ZoneSectionLag>, sectionPosition: Int?) {
        // Deletion refresh is not handled by this view model
    }

    /**
     * The discovery LAG, which may be null, is emitted before the section LAGs are updated; null
     * section LAGs become an empty list.
     */
    override fun showActivationScreen(discoveryLAG: DiscoveryLAG?, zoneSectionLags: List<ZoneSectionLag>?) {
        viewModelScope.launch {
            LutLog.i(loggingTag, "emitting showDiscoveryScreen event")
            underlyingShowDiscoveryScreenCallback.emit(discoveryLAG)
            sharedViewModel.updateSectionLAGs(zoneSectionLags.orEmpty())
        }
    }

    override fun showAlert(alert: BasicAlert) {
        viewModelScope.launch {
            LutLog.v(loggingTag, "emitting activation notice - ${alert.message}")
            underlyingActivationShowNotice.emit(alert)
        }
    }

    /**
     * Shows nothing here: it records the current time as the CCX activation exit timestamp in the
     * automatic programming manager.
     */
    override fun showCcxActivationInfoBanner() {
        AutomaticProgrammingManager.getInstance().setCCXActivationExitTimestamp(System.currentTimeMillis())
    }

    /**
     * Each emission carries the link href whose channel change screen should open.
     */
    override fun showChannelChangeScreen(linkHref: LinkHref) {
        viewModelScope.launch {
            LutLog.i(loggingTag, "showing channelChange screen")
            underlyingShowChannelChangeScreenCallback.emit(linkHref)
        }
    }

    override fun showDeactivationScreen(deactivationLAG: DeactivationLAG) {
        viewModelScope.launch {
            LutLog.i(loggingTag, "emitting showDeactivationScreen event")
            underlyingShowDeactivationScreenCallback.emit(deactivationLAG)
        }
    }


    override fun showIndicator(indicator: BasicIndicator) {
    }

    /**
     * Stored in a StateFlow, so the latest link change LAG stays readable after emission.
     */
    override fun showLinkChangeLAG(ccaLinkChangeLAG: CcaLinkChangeLAG) {
        LutLog.i(loggingTag, "show link change view")
        viewModelScope.launch {
            underlyingShowLinkChangeViewCallback.emit(ccaLinkChangeLAG)
        }
    }

    override fun showLinkSelectionScreen(ccaLinkSelectionLAG: CcaLinkSelectionLAG) {
        LutLog.i(loggingTag, "show link selection screen")
        viewModelScope.launch {
            underlyingShowLinkSelectionViewCallback.emit(ccaLinkSelectionLAG)
        }
    }

    /**
     * Enters deactivation mode even when the info is null; onDeviceActivationUpdate then reports
     * DISCONNECTED with no image type.
     */
    fun updateDeactivatedDeviceInfo(deactivatedDeviceInfo: DeactivatedDeviceInfo?) {
        inDeactivationMode = true
        this.deactivatedDeviceInfo = deactivatedDeviceInfo
    }

    /**
     * Expects the first entry of areas to be the header. The counts cover all Pegasus and RF
     * devices, not only the selected area's. A null or empty list, or a first entry that is not a
     * header, is only logged.
     */
    fun updateHeader() {
        sharedViewModel.areas.value
            ?.getOrNull(0)
            ?.let { it as? BLEHeaderViewModel }
            ?.let { header ->
                val total: Int = Device.loadAllPegasusAndRFDevices().size
                val claimed: Int = Device.loadAllClaimedPegasusAndRFDevices().size
                header.totalToBeClaimed = total
                header.numClaimed = claimed
                sharedViewModel.checkIfAllDevicesActivated()
            } ?: LutLog.e(loggingTag, "Somehow, there are no areas")
    }

    /**
     * Writes and collapses only when the mode changes. For example, with AUTO stored, passing
     * SEARCH saves SEARCH, collapses all sections and posts data, while passing SEARCH again does
     * nothing.
     */
    fun updateModeType(discoveryMode: DiscoveryModeType) {
        UserPreferenceEntity.load().apply {
            if (discoveryMode != discoveryModeType) {
                discoveryModeType = discoveryMode
                insert()
                sharedViewModel.collapseAllSections()
                sharedViewModel.postCopyOfData()
            }
        }
    }

    /**
     * Unlike updateHeader, these counts are limited to devices in the given area.
     */
    fun updateSelectedArea(areaViewModel: BleAreaViewModel) {
        areaViewModel.setNumClaimedDevices(Device.loadAllClaimedPegasusAndRFDevices(areaViewModel.area).size)
        areaViewModel.setNumTotalToBeClaimed(Device.loadAllPegasusAndRFDevices(areaViewModel.area).size)
    }

    /**
     * A missing device or image maps to Unknown, and a missing state maps to DISCONNECTED, before
     * being pushed to the shared view model.
     */
    fun updateSelectedDeviceInfo(selectedDevice: SelectedDeviceInfo?) {
        this.selectedDeviceInfo = selectedDevice
        sharedViewModel.updateSelectedBleDeviceTypeV2(
            (selectedDevice?.image?.toDeviceTypeEnum()) ?: DeviceTypeEnum.Unknown,
            selectedDevice?.physicalDeviceState
                ?: PhysicalDeviceState.DISCONNECTED
        )
    }

    companion object {
        /**
         * In milliseconds; used by the scrollToSection debounce.
         */
        private const val DELAY_SCROLL_TO_SECTION = 200L
    }
}
