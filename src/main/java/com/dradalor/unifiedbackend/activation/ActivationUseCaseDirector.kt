/*
 * Sets up and runs the device activation flow: the companion `invoke` builds the discovery
 * coordinator and the preparation, assignment and data-fetch handlers, and the constructor then
 * creates an `AreaHandler`, a `DiscoveryLAG` and a `DeviceActivationCoordinator` and links their
 * callbacks to each other. `start` and `appForegrounded` run `prepare()` and begin discovery only
 * when it returns true. `appBackgrounded` stops discovery but keeps `activationScope` alive, while
 * `finish` stops discovery and cancels that scope. The presenter is held weakly, so every UI call
 * goes through `safePresenter` and is skipped once the presenter is gone. Mutable state shared
 * across callbacks includes the deactivation popup flag, the discovery mode and category, and
 * `areaData.zoneSections`, which is rewritten when a device is deleted.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.assignment.AssignmentHandler
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.activation.assignment.strategy.CcaAssignmentStrategy
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.communicationpreparation.CommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.communicationpreparation.ICommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.CcaCommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.deactivation.Deactivator
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInitData
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveredDeviceVerifier
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.ILinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.discovery.adapter.DiscoveredDevicesVerificationAdapter
import com.dradalor.unifiedbackend.activation.discovery.adapter.IDiscoveredDevicesVerificationAdapter
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.IBleNotifier
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.fetchData.AssignmentDataFetcher
import com.dradalor.unifiedbackend.activation.fetchData.IAssignmentDataFetcher
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler
import com.dradalor.unifiedbackend.activation.zonesections.data.AreaData
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection
import com.dradalor.unifiedbackend.activation.zonesections.data.isCcx
import com.dradalor.unifiedbackend.activation.zonesections.lag.LogicalDeviceLag
import com.dradalor.unifiedbackend.adddevice.data.repository.IDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.helper.DeletedDevicesCache
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.createChildScope
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.mapState

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Most collaborators come from the companion `invoke`. `analyticsReporter` has a default value, so
 * every argument after it there is passed by name.
 */
class ActivationUseCaseDirector(
    internal val discoveryCoordinator: IDiscoveryCoordinator,
    private val communicationPreparationHandler: ICommunicationPreparationHandler,
    private val assignmentHandler: IAssignmentHandler,
    private val additionalDataFetcher: IAssignmentDataFetcher,
    private val areaData: AreaData,
    private val bluetoothErrorsNotifier: SingleFlow<BluetoothError>,
    presenter: IActivationUseCasePresenter,
    private val activationScope: CoroutineScope,
    private var discoveryModeType: DiscoveryModeType,
    private val iBleNotifier: IBleNotifier,
    private val projectSystemType: BleDeviceSystemType,
    private val discoveredDevicesVerificationAdapter: IDiscoveredDevicesVerificationAdapter,
    private val showCcxActivationExitBanner: IFeatureCheck,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val linkLocalDataSource: ILinkLocalDataSource,
    private val ccaChannelChange: IFeatureCheck,
    private val linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper,
    private val projectRepo: IProjectRepo,
    private val addDevice: IFeatureCheck,
    private val deviceRepo: IDeviceRepo,
    private val controlStationRepo: IControlStationRepo,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val systemType: SystemType?,
    private val deletedDevicesCache: DeletedDevicesCache
) {

    /**
     * Set to true when the deactivation screen opens. It is cleared by the Deactivator's
     * completion callback, by the DeactivationLAG's dismiss callback, or by the selected-device
     * collector when a device is selected while the popup is open.
     */
    private var deactivationPopupOpened = false

    /**
     * `startDiscovery` runs on every start and foreground. This guard makes sure the long-lived
     * collectors it launches are attached only once per director.
     */
    private var discoveryObserversStarted = false

    /**
     * Holding the presenter weakly means the director does not keep it alive. After it is
     * collected, `safePresenter` returns null and each `?.` UI call does nothing.
     */
    private var _presenter = WeakReference(presenter)

    internal val safePresenter: IActivationUseCasePresenter?
        get() = _presenter.get()

    /**
     * Alerts share the same weak reference, so they also stop appearing once the presenter is
     * gone.
     */
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    /**
     * Written by the DiscoveryLAG callback together with `discoveryModeType`. `startDeactivation`
     * reads the current value when it builds a DeactivationLAG, so a later change does not reach a
     * popup that is already open.
     */
    private var discoverableDeviceCategory: DiscoverableDeviceCategory =
        DiscoverableDeviceCategory.ALL

    private var isSingleProcessorSystem: Boolean? = null;

    /**
     * Selected devices are reduced to the device part of each pair and shared eagerly in
     * `activationScope`. Collection therefore starts right away, and because `shareIn` has no
     * replay here, a late subscriber sees only later emissions. The factory lambda builds one
     * LogicalDeviceLag per logical device and hands it method references to this director, so each
     * LAG calls back here to prepare, claim, show notices or start deactivation. The two `apply`
     * steps register functions built from this handler with the discovery coordinator and the link
     * info helper.
     */
    internal val areaHandler: AreaHandler = AreaHandler(
        activationScope.createChildScope(),
        areaData,
        discoveryCoordinator.selectedDeviceObservable.map { it.first }
            .shareIn(activationScope, SharingStarted.Eagerly),
        discoveryCoordinator.selectedLinkHrefObservable,
        projectSystemType,
        { coroutineScope, logicalDevice, selectedDevice, selectedCcaLinkHref, featureCheck ->
            LogicalDeviceLag(
                coroutineScope,
                logicalDevice,
                assignmentHandler.bleStrategy.activationMode,
                projectSystemType,
                selectedDevice,
                discoveryCoordinator.activationBlockingProcessStateMap,
                selectedCcaLinkHref,
                ::showDeviceInstructions,
                ::showDeviceNotDiscoveredNotice,
                ::prepare,
                ::attemptBleCrossClaiming,
                ::startDeactivation,
                alertPresenter,
                linkLocalDataSource,
                featureCheck
            )
        },
        CreateZoneSectionLag
    ).apply { discoveryCoordinator.ccaDevicePresentInArea = IsCcaDeviceExistInAreaFunction(this) }
        .apply { linkDiscoveryInfoHelper.setDelayedShadeInLink(HasAssociatedUnaddressedDelayedShadesFunction(this)) }


    /**
     * The first lambda writes the mode and category chosen in the discovery UI back into this
     * director's fields. These values are later passed to each new DeactivationLAG. The
     * DiscoveryLAG can also call `finish` and open the channel change screen. Claimed devices from
     * the area handler are mapped into a DiscoveryPairMatcher state. Once built, the area handler
     * observes its mode state flow and the link info helper gets a banner update function.
     */
    private val discoveryLAG = DiscoveryLAG(
        discoveryCoordinator,
        activationScope,
        discoveryModeType,
        analyticsReporter,
        { newDiscoveryModeType, newDiscoverableDeviceCategory ->
            this@ActivationUseCaseDirector.discoveryModeType = newDiscoveryModeType
            discoverableDeviceCategory = newDiscoverableDeviceCategory
        },
        { finish() },
        { linkHref -> safePresenter?.showChannelChangeScreen(linkHref)},
        bluetoothErrorsNotifier,
        areaHandler.claimedDevicesState.mapState { DiscoveryPairMatcher(it) },
        alertPresenter,
        ccaChannelChange

    )
        .apply { areaHandler.observeDiscoveryModeType(this.discoveryModeTypeStateFlow) }.
    apply { linkDiscoveryInfoHelper.setDiscoveryNotification(UpdateDiscoveryBannerFunction(this)) }


    /**
     * Reads the link list from the coordinator's init data once, when the director is constructed.
     */
    internal val updatedLinksMap: List<ILinkSummary> = discoveryCoordinator.discoveryInitData.links

    /**
     * The strategy's completion callback always refreshes the presenter after an activation
     * attempt. The last lambda turns a busy flag into the presenter's activity indicator.
     */
    internal val deviceActivationCoordinator: DeviceActivationCoordinator =
        DeviceActivationCoordinator(
            activationScope,
            communicationPreparationHandler,
            assignmentHandler,
            additionalDataFetcher,
            ActivationUseCaseStrategy(
                activationScope,
                discoveryCoordinator,
                alertPresenter,
                areaHandler,
                { success ->
                    safePresenter?.onDeviceActivationUpdate()
                    // The CCX exit banner appears only when the activation succeeded and the
                    // feature check is satisfied.
                    if (success && showCcxActivationExitBanner.satisfied()) {
                        safePresenter?.showCcxActivationInfoBanner()
                    }
                },
                analyticsReporter
            ),
            discoveryCoordinator,
            discoveredDevicesVerificationAdapter,
            analyticsReporter,
            alertPresenter,
            {
                // True shows the ongoing-activity indicator and false clears it. Every busy
                // callback in this class follows the same mapping.
                if (it) {
                    safePresenter?.indicateOngoingActivity()
                } else {
                    safePresenter?.indicateActivityCompleted()
                }
            }
        )

    /**
     * The Boolean result gates discovery in `start` and `appForegrounded`. The trailing lambda
     * lets the handler open the channel change screen for a link.
     */
    private fun prepare(): Boolean = communicationPreparationHandler.prepare(
        discoveryCoordinator,
        linkLocalDataSource,
        areaHandler,
        alertPresenter
    ) { linkHref -> safePresenter?.showChannelChangeScreen(linkHref) }

    /**
     * Wraps the string in a DeviceHref and looks up its logical device. If one is found, it
     * delegates to `prepare(LogicalDevice)`. The elvis branch logs and shows the not-selected
     * alert whenever the chain yields null, which includes the case where no logical device
     * matches the href.
     */
    fun prepare(deviceHref: String) = areaHandler.getLogicalDevice(DeviceHref(deviceHref))
        ?.let { prepare(it) }
        ?: run {
            Logger.error("${LOGGER_TAG} -  Could not auto assign device, could not get logical Device for device: ${deviceHref}")
            showDeviceNotSelectedNotice()
        }


    private suspend fun checkIfSingleProcessorSystem(): Boolean {
        if(isSingleProcessorSystem != null){
            return isSingleProcessorSystem!!
        }else{
            val numProcessors = projectRepo.getAvailableProcessorsCount()
            isSingleProcessorSystem = (numProcessors == 1)
            return isSingleProcessorSystem!!
        }
    }

    /**
     * Rebuilds `areaData.zoneSections` from copies instead of editing sections in place. Each
     * section drops the device by href from its logical devices and from its control station's
     * ganged devices. For example, a section with logical devices [A, B] and ganged devices [A, B]
     * becomes [B] and [B] when A is deleted. A section without a control station model keeps null,
     * and a null ganged list stays null.
     */
    private fun clearCacheForDeletedDevice(logicalDevice: LogicalDevice) {
        // Keep each LogicalDevice model in sync with the devices declared in their parent ControlStationModel's ganged devices list

        areaData.zoneSections = areaData.zoneSections.map { zoneSection ->
            val updatedGangedDevices = zoneSection.controlStationModel?.let { controlStationModel ->
                controlStationModel.AssociatedGangedDevices?.filter { gangedDevice ->
                    gangedDevice.Device.href != logicalDevice.href
                }
            }

            val updatedLogicalDevices = zoneSection.logicalDevices.filter { lagDevice ->
                lagDevice.href != logicalDevice.href
            }

            // Only the two filtered lists change, and every other field of the section and its
            // control station model is copied unchanged.
            zoneSection.copy(
                logicalDevices = updatedLogicalDevices,
                controlStationModel = zoneSection.controlStationModel?.copy(
                    AssociatedGangedDevices = updatedGangedDevices
                )
            )
        }

    }

    /**
     * After cancellation, new `launch` calls on `activationScope` do not run their blocks. This
     * includes the ones in `appBackgrounded` and `restartDiscovery`, so `finish` ends this
     * director's coroutine work.
     */
    private fun killActivationScope(){
        Logger.debug("Activation Scope cancelled")
        activationScope.cancel()
    }

    /**
     * The restart runs asynchronously in `activationScope`, so callers return before it completes.
     */
    private fun restartDiscovery() {
        activationScope.launch {
            discoveryCoordinator.clearAndRestartDiscovery()
        }
    }


    internal fun showDeviceInstructions(logicalDeviceMetaData: LogicalDeviceMetaData) = discoveryLAG.showDeviceInstructions(logicalDeviceMetaData)

    /**
     * Builds a DeactivationLAG around a Deactivator that has its own child scope, then marks the
     * popup open, deselects the visible device and shows the screen, in that order. Both
     * completion paths clear the flag and reselect the visible device.
     */
    internal fun startDeactivation(logicalDevice: LogicalDevice) {
        val activationLag = DeactivationLAG(
            activationScope,
            logicalDevice,
            logicalDevice.parentSectionName,
            logicalDevice.name,
            logicalDevice.linkInfo,
            Deactivator(
                activationScope.createChildScope(),
                iBleNotifier,
                discoveryCoordinator,
                assignmentHandler,
                communicationPreparationHandler,
                { success ->
                    deactivationPopupOpened = false
                    // Reselection happens before the screen is dismissed and before any assignment
                    // change.
                    discoveryCoordinator.reselectVisibleDevice()
                    safePresenter?.dismissDeactivateScreen()
                    // On success, the area handler's assignment for this device is set to null. On
                    // failure, the existing assignment is left as it is.
                    if (success) {
                        areaHandler.updateAssignment(logicalDevice.href, null)
                    }
                    safePresenter?.onDeviceActivationUpdate()
                    // Unlike the activation path, this banner also requires the deactivated device
                    // to be CCX.
                    if (success && logicalDevice.isCcx && showCcxActivationExitBanner.satisfied()) {
                        safePresenter?.showCcxActivationInfoBanner()
                    }
                },
                alertPresenter,
                {
                    if (it) {
                        safePresenter?.indicateOngoingActivity()
                    } else {
                        safePresenter?.indicateActivityCompleted()
                    }
                },
                logicalDevice,
                logicalDevice.linkInfo
            ),
            discoveryModeType,
            discoverableDeviceCategory,
            {
                // The DeactivationLAG's own dismiss callback only resets the popup state. It
                // leaves the assignment and the presenter refresh untouched.
                deactivationPopupOpened = false
                discoveryCoordinator.reselectVisibleDevice()
            }
        )

        deactivationPopupOpened = true
        discoveryCoordinator.deselectVisibleDevice()

        safePresenter?.showDeactivationScreen(activationLag)

    }

    /**
     * The DiscoveryLAG data is loaded before the screen is shown, and the coordinator starts after
     * it. The selected-device collector and the valid-device observer are started only on the first
     * call, and they keep running until activationScope is cancelled.
     */
    private fun startDiscovery() {
        Logger.debug("Starting Discovery")
        discoveryLAG.loadData()
        safePresenter?.showActivationScreen(
            discoveryLAG,
            areaHandler.zoneSectionLags
        )
        discoveryCoordinator.start()
        if (discoveryObserversStarted) return
        discoveryObserversStarted = true
        Logger.debug("Start observing selected device")
        activationScope.launch {
            // Only the selected device matters here, and the transition part of each pair is
            // ignored.
            discoveryCoordinator.selectedDeviceObservable.collect { (selectedDevice, _) ->

                // A device selected while the deactivation popup is open closes the popup
                if (selectedDevice != null && deactivationPopupOpened) {
                    deactivationPopupOpened = false
                    safePresenter?.dismissDeactivateScreen()
                }
            }
        }
        // The coordinator receives a lookup that resolves each link href to its CCX link info from
        // the local data source.
        deviceActivationCoordinator.observeValidDiscoveredDevices { linkHref ->
            linkLocalDataSource.getCcxLinkInfo(linkHref.href)
        }
    }

    /**
     * The coordinator always stops. The scope is cancelled only when the caller is leaving the
     * activation flow.
     */
    private suspend fun stopDiscovery(
        exitActivationFlag: Boolean
    ){
        Logger.debug("Stopping Discovery")

        discoveryCoordinator.stop()
        // Cancellation is cooperative, so the block in `finish` that called this keeps running
        // until its next suspension point.
        if(exitActivationFlag){
            Logger.debug("Cancelling Activation Scope")
            killActivationScope()
        }
    }

    /**
     * Passes false so the scope survives and `appForegrounded` can start discovery again.
     */
    fun appBackgrounded() {
        activationScope.launch {
           stopDiscovery(false)
        }
    }


    /**
     * Runs the same `prepare` check as `start`. Unlike `start`, it shows nothing when preparation
     * fails.
     */
    fun appForegrounded() {
        if (prepare()) {
            startDiscovery()
        }
    }


    /**
     * When the no-validation feature is satisfied, it shows a confirmation alert whose OK action
     * runs `prepare(logicalDevice)` and whose Cancel action does nothing. It returns true as soon
     * as the alert is shown, before the user answers. It returns false when the feature is off, so
     * the caller can handle the mismatch itself.
     */
    internal fun attemptBleCrossClaiming(
        selectedDevice: BleDeviceInfo,
        logicalDevice: LogicalDevice
    ): Boolean = if (areaData.featureBleNoValidationActivation.satisfied()) {
        L10n.run {
            BasicAlert.createNoNeutral(
                alertTitleWrongDeviceType(),
                alertCrossActivationMessage(
                    logicalDevice.productName,
                    selectedDevice.productName

                ),
                null,
                AlertAction(btnTitleOk(), AlertActionStyle.DEFAULT) { prepare(logicalDevice) },
                AlertAction(btnTitleCancel(), AlertActionStyle.CANCEL) { },
                alertPresenter
            ).show()
        }
        true
    } else {
        false
    }




    /**
     * The busy indicator is raised synchronously, while stopping discovery, cancelling the scope,
     * clearing the indicator and exiting the flow all happen inside one launched coroutine.
     */
    fun finish() {
        safePresenter?.indicateOngoingActivity()
        activationScope.launch {
            stopDiscovery(true)
            safePresenter?.indicateActivityCompleted()
            safePresenter?.exitActivationFlow()
        }

        //Forcefully reset the flag that caches whether this a single processor system.
        this.isSingleProcessorSystem = null
    }

    /**
     * Finds the section that contains the device by href and picks the refresh level. If the
     * section has more than one ganged device, only the device is refreshed. If it has one ganged
     * device or none, or no ganged list but a control station, it is treated as a control station
     * deletion. If there is no section or no control station, only the device is refreshed. For
     * example, ganged [A, B] with A deleted gives size 2 and a device-level refresh, while ganged
     * [A] gives a control-station-level refresh.
     */
    internal fun handleDeviceDeleted(logicalDevice: LogicalDevice) {
        val deletedInZoneSection = areaData.zoneSections.find { it->
            it.logicalDevices.any{
                it.href == logicalDevice.href
            }
        }
        deletedInZoneSection?.controlStationModel?.AssociatedGangedDevices?.let { associatedGangedDevices ->
            if (associatedGangedDevices.size > 1) {
                // Refresh can be done at device level
                Logger.info("Device " + logicalDevice.href + " Deleted Successfully - refreshing cached data and the screen")

                refreshForDeletedDevice(logicalDevice, false)
            } else {
                // Refresh should be done at the control station level ; Simulate a deletion of the control station with this deleted device
                // (This behaves as if the control station was deleted)
                Logger.info("Last device " + logicalDevice.href + " in the control Station " + deletedInZoneSection.controlStationModel!!.href + " Deleted - refreshing cached data and the screen")

                refreshForDeletedDevice(logicalDevice, true)
            }
        } ?: deletedInZoneSection?.controlStationModel?.run {
            // Inside `run`, `href` is the control station model's href.
            Logger.info("Control station $href does not have any associated ganged devices --> Treat this as if the control station was deleted successfully")
            refreshForDeletedDevice(logicalDevice, true)
        } ?: run {
            // This fallback runs only when no section holds the device or that section has no
            // control station model.
            refreshForDeletedDevice(logicalDevice, false)
        }
    }


    /**
     * The link switch is recorded synchronously, before the discovery restart is launched.
     */
    internal fun onChangedCcaLinkSelection(selectedLinkHref: LinkHref?) {
        discoveryCoordinator.onSwitchedCcaLink(selectedLinkHref)
        restartDiscovery()
    }

    fun onDeviceCreated(
        controlStationHref: ControlStationHref,
        deviceHref: DeviceHref,
        logicalDeviceMetaData: LogicalDeviceMetaData
    ) {
    }


    /**
     * Claims the device over its own link info. A certificate mismatch is forwarded to the
     * presenter.
     */
    internal fun prepare(logicalDevice: LogicalDevice)=
        deviceActivationCoordinator.prepareAndClaim(
            linkInfo = logicalDevice.linkInfo,
            logicalDevice = logicalDevice
        ) {
            safePresenter?.handleDeviceCertificateMismatch()
        }


    /**
     * For a device-level refresh, the section position is read before the caches change. For a
     * control station deletion it is null. The href is then recorded in `deletedDevicesCache`, the
     * zone sections are rebuilt without it, and the presenter refreshes and clears its busy
     * indicator.
     */
    internal fun refreshForDeletedDevice(logicalDevice: LogicalDevice, controlStationDeleted: Boolean) = run{
        val sectionPosition = if(controlStationDeleted) null else areaHandler.getSectionPosition(logicalDevice.href)

        deletedDevicesCache.onDeviceDeleted(logicalDevice.href)
        clearCacheForDeletedDevice(logicalDevice)

        safePresenter?.refreshSectionsForDelete(deletedDevicesCache, areaHandler.zoneSectionLags, sectionPosition)
        safePresenter?.indicateActivityCompleted()

        // When no section LAGs remain, the activation screen is shown again without a
        // DiscoveryLAG.
        if (areaHandler.zoneSectionLags.isEmpty())
            safePresenter?.showActivationScreen(null, areaHandler.zoneSectionLags)

    }

    /**
     * Shows an error alert naming the product from the device's metadata. Its OK action does
     * nothing.
     */
    internal fun showDeviceNotDiscoveredNotice(logicalDevice: LogicalDevice) =
        L10n.let {
            BasicAlert.ok(
                title = it.alertTitleError(),
                message = it.claimingErrorDeviceNotDiscovered(logicalDevice.metadata.productName),
                presenter = alertPresenter
            ) { }.show()
        }

    fun showDeviceNotSelectedNotice() =
        L10n.let {
            BasicAlert.ok(
                title = it.alertTitleError(),
                message = it.claimingErrorDevicesTitle(),
                presenter = alertPresenter
            ) { }.show()
        }



    /**
     * When preparation fails, the activation screen is still shown, but with no DiscoveryLAG and
     * no sections, and discovery does not start.
     */
    fun start() {
        if (prepare()) {
            startDiscovery()
        } else {
            safePresenter?.showActivationScreen(
                null,
                null
            )
        }
    }


    /**
     * Replaces the zone sections, rebuilds or refreshes their LAGs, and then registers the mode
     * observation again, as the constructor does once the DiscoveryLAG exists.
     */
    public fun updateAreaInfo(zoneSections: List<ZoneSection>, linksData: Map<LinkType, List<LinkData>>) {

        areaData.zoneSections = zoneSections
        areaHandler.createOrRefreshZoneSectionLAGs(zoneSections)
        areaHandler.observeDiscoveryModeType(discoveryLAG.discoveryModeTypeStateFlow)

    }

    companion object {
        /**
         * An operator `invoke` lets callers build the director with constructor-call syntax while
         * this function assembles its collaborators. Each handler gets its own child scope of
         * `activationScope`, while the data fetcher and the verification adapter use
         * `activationScope` directly.
         */
        internal operator fun invoke(
            presenter: IActivationUseCasePresenter,
            discoveryInitData: DiscoveryInitData,
            bleDeviceSystemType: BleDeviceSystemType,
            bleDiscoveryIO: BleDiscoveryIO,
            bleCommPrepStrategy: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
            bleAssignmentStrategy: IAssignmentStrategy<BleDeviceInfo>,
            bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
            discoveredDeviceVerifier: IDiscoveredDeviceVerifier,
            ccaDeviceRepo: ICcaDeviceRepo,
            areaData: AreaData,
            supportCcaTouchBasedDevices: IFeatureCheck,
            showCcxActivationExitBanner: IFeatureCheck,
            ccaChannelChange: IFeatureCheck,
            activationScope: CoroutineScope,
            linkLocalDataSource : ILinkLocalDataSource,
            linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper,
            projectRepo: IProjectRepo,
            addDevice: IFeatureCheck,
            deviceRepo: IDeviceRepo,
            controlStationRepo: IControlStationRepo,
            productCatalogueRepo: IProductCatalogueRepo,
            systemType: SystemType?,
            deletedDevicesCache: DeletedDevicesCache

        ): ActivationUseCaseDirector { //Presenter is a weak ref
            // This separate weak reference serves the closures built here, since the director and
            // its `_presenter` do not exist yet.
            val presenterRef = WeakReference(presenter)
            val discoveryCoordinator = DiscoveryCoordinator(
                activationScope,
                discoveryInitData,
                bleDiscoveryIO,
                ccaDeviceRepo,
                supportCcaTouchBasedDevices,
                areaData.featureBleNoValidationActivation,
                activationScope.createChildScope(),
                linkDiscoveryInfoHelper
            ).apply {
                // The coordinator's interaction-blocking signal is mapped onto the presenter's
                // activity indicator through the weak reference.
                blockUserInteraction = { blockUserInteraction ->
                    if (blockUserInteraction) {
                        presenterRef.get()?.indicateOngoingActivity()
                    } else {
                        presenterRef.get()?.indicateActivityCompleted()
                    }
                }
            }
            // Arguments are positional up to `showCcxActivationExitBanner` and named after it,
            // because the defaulted `analyticsReporter` parameter comes next and is left at its
            // default.
            return ActivationUseCaseDirector(
                discoveryCoordinator,
                CommunicationPreparationHandler(
                    bleCommPrepStrategy,
                    CcaCommunicationPreparationStrategy(),
                    // The selector also emits (null, Removal); the handler keeps the device as nullable.
                    @Suppress("UNCHECKED_CAST")
                    (discoveryCoordinator.selectedDeviceObservable as Flow<Pair<IPhysicalDeviceInfo, DeviceTransition>>),
                    { presenterRef.get() },
                    activationScope.createChildScope(),
                    ccaChannelChange
                ),
                AssignmentHandler(
                    bleAssignmentStrategy,
                    CcaAssignmentStrategy(ccaDeviceRepo),
                    { presenterRef.get() },
                    activationScope.createChildScope()
                ),
                AssignmentDataFetcher(
                    bleFetchDataStrategy,
                    activationScope
                ),
                areaData,
                bleDiscoveryIO.bluetoothErrors,
                presenter,
                activationScope,
                discoveryInitData.discoveryModeType,
                bleDiscoveryIO.bleNotifier,
                bleDeviceSystemType,
                DiscoveredDevicesVerificationAdapter(
                    discoveredDeviceVerifier,
                    activationScope
                ),
                showCcxActivationExitBanner,
                linkLocalDataSource = linkLocalDataSource,
                ccaChannelChange = ccaChannelChange,
                linkDiscoveryInfoHelper = linkDiscoveryInfoHelper,
                projectRepo = projectRepo,
                addDevice = addDevice,
                deviceRepo = deviceRepo,
                controlStationRepo = controlStationRepo,
                productCatalogueRepo = productCatalogueRepo,
                systemType = systemType,
                deletedDevicesCache = deletedDevicesCache

            )
        }
    }

}
