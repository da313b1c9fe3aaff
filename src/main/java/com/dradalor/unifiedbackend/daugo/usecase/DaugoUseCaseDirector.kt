/*
 * Runs the Daugo flow: a prerequisite check first, then a system overview, per-area device
 * activation, deactivation popups and adding devices from a product catalogue.
 * DaugoUseCaseDirector owns the prerequisite logic, and only after it reports success does it
 * build a MainDirector around a model of the accepted processors and areas. MainDirector wires
 * discovery, communication preparation, assignment and activation together, and routes every
 * screen change to a weakly held presenter. Per-area work runs in an activation scope that exists
 * between enterActivation and leaveActivation; discovery and deactivation do nothing outside it.
 * Leaving the flow collects warnings from onExit, hands them to the presenter and then cancels the
 * director's whole coroutine scope.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.DaugoActivationUseCaseStrategy
import com.dradalor.unifiedbackend.activation.DeviceActivationCoordinator
import com.dradalor.unifiedbackend.activation.IActivityIndicator
import com.dradalor.unifiedbackend.activation.assignment.AssignmentHandler
import com.dradalor.unifiedbackend.activation.assignment.ICcxDeviceRepo
import com.dradalor.unifiedbackend.activation.assignment.strategy.BleAssignmentStrategy
import com.dradalor.unifiedbackend.activation.assignment.strategy.CcaAssignmentStrategy
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.communicationpreparation.CommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.CcaCommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.deactivation.Deactivator
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInitData
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.LinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.discovery.adapter.DaugoDiscoveredDeviceVerifier
import com.dradalor.unifiedbackend.activation.discovery.adapter.DiscoveredDevicesVerificationAdapter
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.fetchData.AssignmentDataFetcher
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.IDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.daugo.coordinator.DeviceOperationCoordinator
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoModel
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.helper.ProductModelHelper
import com.dradalor.unifiedbackend.daugo.lag.AddDeviceLAGFactory
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationDeviceAndSectionLAGFactory
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaSelectionLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG
import com.dradalor.unifiedbackend.daugo.logic.AddDeviceLogic
import com.dradalor.unifiedbackend.daugo.logic.DaugoActivationLogic
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.linknode.data.repo.ILinkRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.createChildScope
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Entry point of the flow: start() runs the prerequisite check, pause() and resume() stop and
 * restart discovery, and the director ends itself through leaveDaugo, which cancels the scope it
 * was given.
 */
class DaugoUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IDaugoUseCasePresenter,
    systemType: SystemType?,
    private val bleDiscoveryIO: BleDiscoveryIO,
    private val bleCommPrepStrat: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
    private val bleClaimerGuid: String,
    private val bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
    private val editAreasAllowed: IFeatureCheck,
    private val addDeviceAllowed: IFeatureCheck,
    private val syncWithoutTransfer: IFeatureCheck,
    private val ccaSupported: IFeatureCheck,
    private val rssiSliderSupported: IFeatureCheck,
    private val ignoreDeviceNameInActivation: IFeatureCheck,
    private val bleNoValidationActivation: IFeatureCheck,
    private val projectRepo: IProjectRepo,
    private val areaRepo: IAreaRepo,
    private val linkRepo: ILinkRepo,
    private val controlStationRepo: IControlStationRepo,
    private val zoneRepo: IZoneRepo,
    private val deviceRepo: IDeviceRepo,
    private val ccaRepo: ICcaDeviceRepo,
    private val ccxRepo: ICcxDeviceRepo,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val addDevicePropertyCache: IAddDevicePropertyCache,
    private val onExit: suspend () -> List<String>?,
    injectablePrerequisitesLogic: (((
        procs: List<DeviceModel>,
        areas: List<IAreaSummary>,
        systemType: SystemType,
    ) -> Unit) -> IDaugoPrerequisitesLogic)? = null,
    private val injectableDaugoModel: IDaugoModel? = null,
) {
    // Stays null until the prerequisites pass, so pause, resume and refreshAreaNames have no
    // effect before that; each later pass replaces it with a new MainDirector.
    private var mainDirector: MainDirector? = null

    // Held weakly so the director never keeps the presenter alive; every use goes through get()
    // and is skipped once the presenter has been collected.
    private val _presenter = WeakReference(presenter)

    // Built on the same weak reference, so alerts from the prerequisite logic and from
    // MainDirector reach the same presenter.
    internal val alertPresenter = OverlayPresenterWrapper(_presenter)

    // An injected factory receives the success callback and builds the logic itself; otherwise the
    // default logic runs on a child scope and can route to help, show the prerequisites screen or
    // exit through leaveDaugo.
    private val prerequisiteLogic: IDaugoPrerequisitesLogic = injectablePrerequisitesLogic?.invoke { procs, areas, systemType ->
        onPrerequisitesPassed(procs, areas, systemType)
    } ?: DaugoPrerequisitesLogic(
        coroutineScope = coroutineScope.createChildScope(),
        projectRepo = projectRepo,
        areaRepo = areaRepo,
        systemType = systemType,
        alertPresenter = alertPresenter,
        onPrerequisitesPassed = { procs, areas, systemType ->
            onPrerequisitesPassed(procs, areas, systemType)
        },
        showHelp = {
            _presenter.get()?.routeToHelp()
        },
        showPrerequisites = { uPLag ->
            _presenter.get()?.showPrerequisites(uPLag)
        },
        exit = ::leaveDaugo,
    )

    // Called by the prerequisite logic with the processors, areas and system type it accepted;
    // these seed the model when none was injected.
    internal fun onPrerequisitesPassed(
        procs: List<DeviceModel>,
        areas: List<IAreaSummary>,
        systemType: SystemType,
    ) {
        // An injected model takes precedence, and the given procs and areas are then not used;
        // start() shows the overview right after construction.
        mainDirector = MainDirector(
            coroutineScope = coroutineScope,
            presenter = _presenter,
            alertPresenter = alertPresenter,
            daugoModel = injectableDaugoModel ?: DaugoModel(
                coroutineScope = coroutineScope,
                projectRepo = projectRepo,
                processors = procs,
                areaRepo = areaRepo,
                areas = areas,
                linkRepo = linkRepo,
                controlStationRepo = controlStationRepo,
                zoneRepo = zoneRepo,
                productCatalogueRepo = productCatalogueRepo,
                deviceRepo = deviceRepo,
                systemType = systemType,
                addDevicePropertyCache = addDevicePropertyCache,
                ccaSupported = ccaSupported,
            ),
            bleDiscoveryIO = bleDiscoveryIO,
            bleCommPrepStrat = bleCommPrepStrat,
            ccaRepo = ccaRepo,
            ccxRepo = ccxRepo,
            bleClaimerGuid = bleClaimerGuid,
            bleFetchDataStrategy = bleFetchDataStrategy,
            editAreasAllowed = editAreasAllowed,
            addDeviceSupported = addDeviceAllowed,
            ccaSupported = ccaSupported,
            syncWithoutTransfer = syncWithoutTransfer,
            rssiSliderSupported = rssiSliderSupported,
            ignoreDeviceNameInActivation = ignoreDeviceNameInActivation,
            bleNoValidationActivation = bleNoValidationActivation,
            leaveDaugo = { leaveDaugo() }
        ).apply { start() }
    }

    // The work runs in a coroutine because onExit and stopDiscovery suspend.
    internal fun leaveDaugo() {
        coroutineScope.launch {
            // Inside this run block the receiver is the presenter, so the call that takes warnings
            // is the presenter's leaveDaugo, not this parameterless method.
            _presenter.get()?.run {
                // The activity indicator covers both the discovery stop and onExit, which can take
                // time.
                indicateOngoingActivity()
                // Before prerequisites pass there is no MainDirector, and this step is skipped.
                mainDirector?.stopDiscovery()
                // The warnings are whatever onExit returns, possibly null, and are passed on
                // unchanged.
                val warnings = onExit()
                indicateActivityCompleted()
                leaveDaugo(warnings)
            } ?: run {
                // When the weak reference is already empty, nothing is shown and the scope is
                // cancelled at once.
                coroutineScope.cancel()
                return@launch
            }
            // Cancelling the scope also cancels every child scope created from it, which ends
            // discovery, activation and add-device work; the director can't be reused afterwards.
            coroutineScope.cancel()
        }
    }

    // Only stops discovery; the activation scope and its collectors stay in place, so resume can
    // restart discovery.
    fun pause() {
        coroutineScope.launch {
            mainDirector?.stopDiscovery()
        }
    }

    fun refreshAreaNames() {
        coroutineScope.launch {
            // Has no effect until prerequisites pass and a MainDirector exists.
            mainDirector?.daugoModel?.refreshAreaNames()
        }
    }

    // Outside activation this does nothing, because startDiscovery returns early when there is no
    // activation scope.
    fun resume() {
        mainDirector?.startDiscovery()
    }

    // Kicks off the prerequisite check; the rest of the flow follows from its success callback.
    fun start() {
        prerequisiteLogic.checkPrerequisites()
    }

    // Owns the screens after the prerequisite check and the discovery, preparation, assignment and
    // activation objects they share; it is built once per successful check and started with
    // start().
    internal class MainDirector(
        private val coroutineScope: CoroutineScope,
        internal val presenter: WeakReference<IDaugoUseCasePresenter>,
        internal val alertPresenter: IOverlayPresenter,
        val daugoModel: IDaugoModel,
        private val bleDiscoveryIO: BleDiscoveryIO,
        bleCommPrepStrat: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
        ccaRepo: ICcaDeviceRepo,
        ccxRepo: ICcxDeviceRepo,
        bleClaimerGuid: String,
        bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
        private val editAreasAllowed: IFeatureCheck,
        private val addDeviceSupported: IFeatureCheck,
        private val ccaSupported: IFeatureCheck,
        private val syncWithoutTransfer: IFeatureCheck,
        rssiSliderSupported: IFeatureCheck,
        ignoreDeviceNameInActivation: IFeatureCheck,
        private val bleNoValidationActivation: IFeatureCheck,
        private val leaveDaugo: () -> Unit,
    ) {
        /**
         * Non-null only between enterActivation and leaveActivation. Discovery collection, area
         * download, device collection and deactivation popups all run in it, so cancelling it ends
         * them together.
         */
        private var activationScope: CoroutineScope? = null
        internal var deviceAssignmentObserver: Job? = null
        /**
         * Job of the collector that startDiscovery launches on the activation scope; it is
         * cancelled before a new one is started, so repeated starts don't stack collectors.
         */
        private var selectedDeviceObserver: Job? = null
        /**
         * Starts false; this same flow instance is handed to the discovery LAG, so every update
         * made through it is seen there.
         */
        internal val areAllDevicesClaimed = MutableStateFlow(false)

        /**
         * The valid links are read from the model once, when this director is built, and discovery
         * starts in claiming mode with automatic mode type. The coordinator and its discovery work
         * get separate child scopes.
         */
        internal val discoveryCoordinator = DiscoveryCoordinator(
            coroutineScope = coroutineScope.createChildScope(),
            discoveryInitData = DiscoveryInitData(daugoModel.getAllValidLinks(), BleMode.CLAIMING_MODE, DiscoveryModeType.AUTO),
            bleDiscoveryIO = bleDiscoveryIO,
            ccaDeviceRepo = ccaRepo,
            supportCcaTouchBasedDevices = ccaSupported,
            noValidationActivation = bleNoValidationActivation,
            discoveryScope = coroutineScope.createChildScope(),
            linkDiscoveryInfoHelper = LinkDiscoveryInfoHelper(),
        )

        /**
         * Mode switches from this LAG are ignored. Its channel change action is not implemented
         * here, so the channel change feature is off for it.
         */
        private val discoveryLAG = DiscoveryLAG(
            discoveryCoordinator = discoveryCoordinator,
            scope = coroutineScope.createChildScope(),
            discoveryModeType = DiscoveryModeType.AUTO,
            modeChangeCallBack = DiscoveryModeCategoryNoOp,
            channelChangeCallback = LinkHrefNotImplemented,
            bluetoothErrors = bleDiscoveryIO.bluetoothErrors,
            areAllDevicesClaimed = areAllDevicesClaimed,
            alertPresenter = alertPresenter,
            ccaChannelChange = IFeatureCheck { false },
            rssiSliderSupported = rssiSliderSupported,
        )

        // Preparation, assignment and activation report their activity through indicateActivity;
        // their outcomes and alerts are handled by the coordinator and its strategy.
        private val communicationPreparationHandler: CommunicationPreparationHandler = CommunicationPreparationHandler(
            bleCommPrepStrat,
            CcaCommunicationPreparationStrategy(),
            // The selector also emits (null, Removal); the handler keeps the device as nullable.
            @Suppress("UNCHECKED_CAST")
            (discoveryCoordinator.selectedDeviceObservable as Flow<Pair<IPhysicalDeviceInfo, DeviceTransition>>),
            CommunicationPreparationIndicator(this),
            coroutineScope.createChildScope(),
            IFeatureCheck { false },
        )

        /**
         * Picks a BLE strategy that claims through the CCX repo with the claimer GUID and model,
         * or a CCA strategy backed by the CCA repo; progress goes to indicateActivity.
         */
        internal val assignmentHandler = AssignmentHandler(
            BleAssignmentStrategy(
                repo = ccxRepo,
                claimerGuid = bleClaimerGuid,
                daugoModel = daugoModel,
            ),
            CcaAssignmentStrategy(ccaRepo),
            AssignmentHandlerIndicator(this),
            coroutineScope.createChildScope(),
        )

        /**
         * Chains preparation, assignment and data fetching for activated devices. Discovered
         * devices pass the model-based verifier before activation, and the use-case strategy
         * reports outcomes through alerts and analytics.
         */
        internal val deviceActivationCoordinator = DeviceActivationCoordinator(
            coroutineScope.createChildScope(),
            communicationPreparationHandler,
            assignmentHandler,
            AssignmentDataFetcher(bleFetchDataStrategy, coroutineScope.createChildScope()),
            DaugoActivationUseCaseStrategy(
                coroutineScope.createChildScope(),
                discoveryCoordinator,
                alertPresenter,
                { partiallyInProgress ->
                    if (partiallyInProgress) {
                        // The banner shows only when activation is partially in progress; a false
                        // value does nothing.
                        presenter.get()?.showCcxActivationInfoBanner()
                    }
                },
                AnalyticsReporter,
            ),
            discoveryCoordinator,
            DiscoveredDevicesVerificationAdapter(DaugoDiscoveredDeviceVerifier(daugoModel), coroutineScope.createChildScope()),
            AnalyticsReporter,
            alertPresenter,
            DeviceActivationIndicator(this),
        )

        /**
         * Supplies the section and device names used by the deactivation popup and the section LAG
         * factory.
         */
        private val activationLogic = DaugoActivationLogic(model = daugoModel, ignoreDeviceNameInActivation = ignoreDeviceNameInActivation)

        /**
         * Device operations from the activation screen go through the shared assignment handler,
         * and their progress is forwarded to the presenter by the indicator below.
         */
        private val deviceOperationCoordinator = DeviceOperationCoordinator(
            coroutineScope = coroutineScope.createChildScope(),
            assignmentHandler = assignmentHandler,
            analyticsReporter = AnalyticsReporter,
            activityIndicator = object : IActivityIndicator {
                override fun indicateActivityCompleted() {
                    presenter.get()?.indicateActivityCompleted()
                }

                override fun indicateOngoingActivity(value: String) {
                    presenter.get()?.indicateOngoingActivity(value)
                }
            },
            alertPresenter = alertPresenter,
            daugoModel = daugoModel,
        )

        /**
         * Shows the system overview with its area selection; if the presenter has been collected,
         * nothing is shown.
         */
        fun start() {
            presenter.get()?.run {
                // The right-hand side still refers to the director's scope, because the local name
                // only takes effect after this line; the local child scope is then used by the
                // overview LAG.
                val coroutineScope = coroutineScope.createChildScope()

                // The area selection LAG runs on the director's own scope rather than the
                // overview's child scope.
                val areaSelectionLAG = DaugoAreaSelectionLAG(
                    coroutineScope = this@MainDirector.coroutineScope,
                    daugoModel = daugoModel,
                    alertPresenter = alertPresenter,
                    addDeviceAllowed = addDeviceSupported,
                    enterActivation = { area ->
                        presenter.get()?.run {
                            // Shows the activity indicator before enterActivation does its
                            // asynchronous setup.
                            indicateOngoingActivity()
                            enterActivation(area)
                        }
                    },
                    editAreas = if (editAreasAllowed.satisfied()) ({
                        // Whether areas can be edited is checked once, here; a null callback means
                        // the area selection LAG has no edit-areas action.
                        presenter.get()?.routeToEditAreas()
                    }) else null,
                    onLoadingError = leaveDaugo,
                )

                // Choosing exit on the overview goes through ExitDaugoCallback with this director,
                // which reaches exitDaugo and its confirmation alert.
                showDaugoOverview(
                    lag = DaugoSystemOverviewLAG(
                        coroutineScope = coroutineScope,
                        daugoModel = daugoModel,
                        processorAndRepeaterCountLAG = null,
                        areaSelectionLAG = areaSelectionLAG,
                        onExit = ExitDaugoCallback(this@MainDirector),
                    )
                )
            }
        }

        /**
         * Sets up a fresh activation session for one area and shows the activation screen for it.
         */
        internal fun enterActivation(area: AreaData) {
            coroutineScope.launch {
                presenter.get()?.let {
                    // The new activation scope is a child of the director's scope, so leaveDaugo's
                    // cancel also ends it.
                    val coroutineScope = coroutineScope.createChildScope()

                    // Cancelling the previous session first stops the earlier area's download and
                    // device collection before the new ones start.
                    activationScope?.cancel()
                    activationScope = coroutineScope.apply {
                        // Area download and device collection run in parallel on the activation
                        // scope.
                        launch { AreaDownloadTask(this@MainDirector, area).download() }
                        launch { AreaDeviceCollection(area, this@MainDirector).collectDevices(this) }
                    }

                    // Must follow the assignment of activationScope, because startDiscovery
                    // returns early while it is null.
                    startDiscovery()
                    discoveryLAG.loadData()

                    // The LAG shares the activation scope, so leaveActivation's cancel also ends
                    // the work it starts there.
                    it.showActivation(
                        DaugoActivationLAG(
                            coroutineScope = coroutineScope,
                            discoveryLAG = discoveryLAG,
                            daugoModel = daugoModel,
                            areaData = area,
                            sectionLAGBuilder = logicalDeviceAndSectionLAGFactory(),
                            deviceOperationCoordinator = deviceOperationCoordinator,
                            ccaSupported = ccaSupported,
                            ardSupported = addDeviceSupported.satisfied(),
                            onExit = LeaveActivationAction(this@MainDirector),
                            enterAddDevice = EnterProductSelectionCallback(this@MainDirector),
                        ))
                }
            }
        }

        /**
         * Cancels the session and clears the scope, which turns startDiscovery, resume and later
         * deactivation popups into no-ops until the next enterActivation.
         */
        internal fun leaveActivation() {
            activationScope?.cancel()
            activationScope = null
            // stopDiscovery suspends, so it is launched on the director's scope, which outlives
            // the cancelled activation scope; the presenter is told to leave without waiting for
            // the stop.
            coroutineScope.launch {
                stopDiscovery()
            }
            presenter.get()?.leaveActivation()
            // Clears device instructions the discovery LAG showed during this session.
            discoveryLAG.resetLogicalInstructions()
        }

        /**
         * A new factory is built for each activation entry. It gets the coordinator's
         * selected-device and selected-link flows plus the discovery LAG's mode flow, and category
         * expansion switches the discovery category.
         */
        private fun logicalDeviceAndSectionLAGFactory(): DaugoActivationDeviceAndSectionLAGFactory {
            return DaugoActivationDeviceAndSectionLAGFactory(
                daugoModel = daugoModel,
                logic = activationLogic,
                bleNoValidationActivation = bleNoValidationActivation,
                activationCoordinator = deviceActivationCoordinator,
                selectedDevice = discoveryCoordinator.selectedDeviceStateFlow,
                selectedCcaLink = discoveryCoordinator.selectedLinkHrefObservable,
                showDeviceInstruction = { logicalDeviceMetaData -> discoveryLAG.showDeviceInstructions(logicalDeviceMetaData) },
                showDeactivationPopup = ShowDeactivationPopupCallback(this),
                discoveryMode = discoveryLAG.discoveryModeTypeStateFlow,
                onCategoryExpand = { category ->
                    discoveryLAG.switchToCategory(category)
                },
                routeToHelp = {
                    presenter.get()?.routeToHelp()
                },
                alertPresenter = alertPresenter
            )
        }

        /**
         * Opens the product catalogue for the given area; adding a device later targets that
         * area's href.
         */
        internal fun enterProductSelection(area: AreaData) {
            // A pick is ignored unless both a product model and a label come back.
            presenter.get()?.showProductCatalogue(
                ProductCatalogueLAG(
                    coroutineScope = coroutineScope.createChildScope(),
                    daugoModel = daugoModel,
                    onDeviceSelectedAction = { productModel, label ->
                        if (productModel != null && label != null) enterAddDevice(productModel, label, area)
                    },
                    alertPresenter = alertPresenter,
                    leaveCatalogue = {
                        presenter.get()?.leaveProductCatalogue()
                    },
                )
            )
        }

        /**
         * Starts the step-by-step add-device flow for a chosen product, or shows an error alert
         * when there are no valid links of its link type.
         */
        private fun enterAddDevice(
            productModel: ProductModel,
            label: DeviceAppearance,
            area: AreaData,
        ) {

            // The config data carries the valid links and the defaults handed to the step factory.
            val data = productModelHelper.getConfigData(productModel)

            // Example: a product whose link type has no valid link in the system gets a log entry
            // and an error alert naming that link type, and no steps are created.
            if (data.validLinks.isEmpty()) {
                Logger.info("$LOGGER_TAG - attempted to add device (prodref: ${productModel.productReference}) but there are no valid ${productModel.linkType.name} links in the system")

                BasicAlert.ok(
                    title = L10n.alertTitleError(),
                    message = L10n.alertNoValidLinks(productModel.linkType.name),
                    presenter = alertPresenter,
                    action = { /* do nothing */ },
                ).show()
                // Returns after the alert, so the lazy step factory isn't touched on this path.
                return
            }

            // Each add-device attempt gets its own child scope for its blank LAG.
            val coroutineScope = coroutineScope.createChildScope()

            // The factory builds the steps and pushes the first one through PushAddDeviceAction,
            // which ends in pushAddDevice; the logic reports a saved device through
            // DeviceAddedCallback.
            addDeviceFactory.createStepsAndPushFirst(
                productModel = productModel,
                defaults = data,
                logic = AddDeviceLogic(
                    daugoModel = daugoModel,
                    area = area.href,
                    productModel = productModel,
                    alertPresenter = alertPresenter,
                    deviceAdded = DeviceAddedCallback(this),
                    indicateActivity = IndicateActivityCallback(this),
                ),
                blankLAG = AddDeviceLagFactory(coroutineScope, label, this),
            )
        }

        /**
         * Created on the first add-device attempt that has valid links, and then reused, with its
         * one child scope, for every later attempt.
         */
        private val addDeviceFactory: AddDeviceLAGFactory by lazy {
            // Aborting goes to confirmAbortAddDevice, and each pushed step goes to pushAddDevice.
            AddDeviceLAGFactory(
                coroutineScope = coroutineScope.createChildScope(),
                abortAddDevice = ConfirmAbortAddDeviceAction(this),
                push = PushAddDeviceAction(this),
            )
        }

        private val productModelHelper: ProductModelHelper by lazy {
            ProductModelHelper(daugoModel)
        }

        /**
         * Pushes one add-device step onto the presenter; nothing happens if the presenter has been
         * collected.
         */
        internal fun pushAddDevice(lag: AddDeviceLAG) {
            presenter.get()?.showAddDevice(lag)
        }

        /**
         * Builds and shows the deactivation popup for an activated device.
         */
        internal fun showDeactivationPopup(device: DaugoDevice) {

            // Runs only inside an activation session; with no activation scope, nothing happens.
            activationScope?.launch {
                val link: Link? = daugoModel.getLinkInfo(device.associatedLink.href)

                // The popup needs the device's link, so a missing link is logged and the popup is
                // not shown.
                if (link == null) {
                    Logger.error("DaugoDirector attempted to enter deactivation but can't get link info")
                    return@launch
                }

                // first() takes the first value of each name flow and suspends until one is
                // emitted.
                val sectionName = activationLogic.sectionNameFlow(device.getParentReference()).first()
                val deviceName = activationLogic.deviceNameFlow(device).first()

                // Here this is the launched coroutine's scope, so coroutines the deactivator
                // starts on it are children of the activation scope and end with leaveActivation.
                val deactivator = Deactivator(
                    this,
                    bleDiscoveryIO.bleNotifier,
                    discoveryCoordinator,
                    assignmentHandler,
                    communicationPreparationHandler,
                    DeactivationPopupResultHandler(this@MainDirector),
                    alertPresenter,
                    DeactivationActivityCallback(this@MainDirector),
                    device,
                    link,
                )

                // The LAG takes the discovery LAG's current mode type and device category, and the
                // reselect action goes back through this director.
                val lag = DeactivationLAG(
                    this,
                    device,
                    sectionName,
                    deviceName,
                    link,
                    deactivator,
                    discoveryLAG.discoveryLogic.discoveryModeType,
                    discoveryLAG.discoveryLogic.discoverableDeviceCategory,
                    DeactivationReselectAction(this@MainDirector),
                )

                // The visible device is deselected before the popup appears.
                discoveryCoordinator.deselectVisibleDevice()
                presenter.get()?.showDeactivation(lag)
            }
        }

        /**
         * Asks before discarding a device that is still being added; only the destructive choice
         * leaves the add-device screen.
         */
        internal fun confirmAbortAddDevice() {

            BasicAlert.createNoNeutral(
                title = L10n.lblDeviceNotSaved(),
                message = L10n.alertDiscardAddingDevice(),
                presenter = this.alertPresenter,
                positiveAction = AlertAction(
                    L10n.btnTitleStopAdding(),
                    AlertActionStyle.DESTRUCTIVE,
                    {
                        presenter.get()?.leaveAddDevice()
                    }
                ),
                negativeAction = AlertAction(
                    L10n.btnTitleCancel(),
                    AlertActionStyle.CANCEL,
                    { /* do nothing */ }
                ),
            ).show()
        }

        /**
         * Suspends while the coordinator stops; callers launch it in a coroutine.
         */
        suspend fun stopDiscovery() {
            Logger.debug("Stopping Discovery")
            discoveryCoordinator.stop()
        }

        /**
         * Turns a start or end signal into the presenter's ongoing-activity or activity-completed
         * call.
         */
        internal fun indicateActivity(isStarting: Boolean) {
            presenter.get()?.run {
                if (isStarting) indicateOngoingActivity()
                else indicateActivityCompleted()
            }
        }

        /**
         * Does nothing without an activation scope. Otherwise it reloads discovery data, starts
         * the coordinator, replaces the collector on the activation scope that hands each selected
         * device, or null, to communication preparation, and registers the valid-device observer.
         */
        fun startDiscovery() {
            // No activation scope means there is no area session, and discovery isn't started.
            val scope = activationScope ?: return

            discoveryLAG.loadData()
            // Runs after loadData, so the coordinator starts with freshly loaded data.
            discoveryCoordinator.start()

            Logger.debug("Start observing selected device")
            // Replaces any collector from an earlier start, for example after pause and resume.
            selectedDeviceObserver?.cancel()
            // The collector runs on the activation scope, so it stops when leaveActivation cancels
            // that scope.
            selectedDeviceObserver = scope.launch {
                // Additional data is fetched for each selected device that is not disconnected.
                discoveryCoordinator.selectedDeviceObservable.collect(DiscoveryFlowCollector(this, this@MainDirector))
            }

            // Valid discovered devices are matched to their links through the model, looked up by
            // href.
            deviceActivationCoordinator.observeValidDiscoveredDevices { daugoModel.getLinkInfo(it) }
        }

        /**
         * Shows a closing alert whose message depends on whether sync without transfer is enabled;
         * OK calls the leaveDaugo callback, which runs the outer director's exit path.
         */
        internal fun exitDaugo() {
            BasicAlert.ok(
                title = L10n.alertTitleAlmostThere(),
                message = if (syncWithoutTransfer.satisfied()) L10n.alertMessageSyncWithoutTransfer()
                else L10n.alertMessageSyncAndTransfer(),
                presenter = alertPresenter,
                action = { leaveDaugo() },
            ).show()
        }

        /**
         * Called once a device is saved; closing the product catalogue returns the user to the
         * activation screen.
         */
        internal fun deviceAdded() {
            presenter.get()?.leaveProductCatalogue()
        }
    }
}
