/*
 * Wraps one area's activation in an `ActivationUseCaseDirector` and connects it to two CCA link
 * LAGs, one for selecting a link and one for changing it. `getActivationUseCaseDirector` has to
 * run first. It builds the inner director, records the area href and gives the CCA repo the shared
 * discovery helper. Until then the link flows do nothing or resume with null, and overlay
 * callbacks are dropped. When a link is picked, the selection LAG calls
 * `onChangedCcaLinkSelection`, which refreshes the change LAG and forwards the pick to the inner
 * director. `finish` unaddresses any addressed CCA links before closing the nested area screen.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.ActivationUseCaseDirector
import com.dradalor.unifiedbackend.activation.IActivationUseCasePresenter
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentInfoWrapper
import com.dradalor.unifiedbackend.activation.assignment.ICcxDeviceRepo
import com.dradalor.unifiedbackend.activation.assignment.strategy.BleAssignmentStrategy
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInitData
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveredDeviceVerifier
import com.dradalor.unifiedbackend.activation.discovery.LinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.activation.zonesections.data.AreaData
import com.dradalor.unifiedbackend.adddevice.data.repository.IDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.helper.DeletedDevicesCache
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.createChildScope

import java.lang.ref.WeakReference

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Coordinates activation for an area with CCA links. It creates the `ActivationUseCaseDirector`
 * for the area and shares its link discovery info helper with that director and the CCA device
 * repo.
 */
class NestedAreaUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: INestedAreaUseCasePresenter,
    private val ccxDeviceRepo: ICcxDeviceRepo,
    private val ccaDeviceRepo: ICcaDeviceRepo,
    private val deviceRepo: IDeviceRepo,
    private val controlStationRepo: IControlStationRepo,
    private val linkDataSource: ILinkLocalDataSource,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val projectRepo: IProjectRepo,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val systemType: SystemType?,
    private val showCcxActivationExitBanner: IFeatureCheck,
    ccaDeviceActivationFeatureEnabled: () -> Boolean
) {

    /**
     * Assigned only by `getActivationUseCaseDirector`, and replaced on every call; the LAG
     * callbacks always reach whichever director was built last.
     */
    private var activationUseCaseDirector: ActivationUseCaseDirector? = null
    /**
     * Taken from `areaData.href` when the inner director is built; while it is null, link refresh,
     * link-selection display and cached-link checks are skipped.
     */
    private var areaHref: AreaHref? = null
    /**
     * The presenter is held weakly, so calls through `getSafePresenter` become no-ops once it has
     * been collected.
     */
    private val _presenter = WeakReference(presenter)
    /**
     * One instance is handed both to the inner director and to `ccaDeviceRepo`, so both read and
     * write the same discovery info.
     */
    private var linkDiscoveryInfoHelper = LinkDiscoveryInfoHelper()
    /**
     * Passed into every inner director built here, so they all share one cache.
     */
    val deletedDevicesCache = DeletedDevicesCache()

    private val ccaLinkSelectionLAG: CcaLinkSelectionLAG
    private val ccaLinkChangeLAG: CcaLinkChangeLAG

    init {
        // UI callbacks from the selection LAG go to the inner director's presenter; the loading
        // text is used when the LAG sends a null progress message.
        ccaLinkSelectionLAG = CcaLinkSelectionLAG(
            coroutineScope,
            object : IOverlayPresenter {
                // Indicators shown through this overlay are ignored; progress reaches the
                // presenter only through the two lambdas passed below.
                override fun showIndicator(indicator: BasicIndicator) {}

                override fun hideIndicator() {}

                override fun showAlert(alert: BasicAlert) {
                    // The alert is dropped if no inner director exists yet or its presenter is
                    // gone.
                    activationUseCaseDirector?.safePresenter?.showAlert(alert)
                }

                override fun hideAlert() {
                    activationUseCaseDirector?.safePresenter?.hideAlert()
                }
            },
            ccaDeviceRepo,
            { message ->
                activationUseCaseDirector?.safePresenter?.indicateOngoingActivity(message ?: L10n.progressMessageLoading())
            },
            { activationUseCaseDirector?.safePresenter?.indicateActivityCompleted() },
            ::onChangedCcaLinkSelection,
            { finishLinkSelectionScreen() }
        )

        // The change LAG calls back into this class, and both callbacks depend on `areaHref`
        // having been set.
        ccaLinkChangeLAG = CcaLinkChangeLAG(
            coroutineScope = coroutineScope,
            ccaDeviceActivationFeatureEnabled = ccaDeviceActivationFeatureEnabled,
            showLinkSelectionScreen = { showLinkSelectionScreen() },
            currentlySelectedLinkProvider = { getCurrentlySelectedLink() }
        )
    }

    private fun exitNestedAreaScreen() {
        getSafePresenter()?.finish()
    }

    private fun finishLinkSelectionScreen() {
        activationUseCaseDirector?.safePresenter?.finishLinkSelectionScreen()
    }

    private fun getSafePresenter(): INestedAreaUseCasePresenter? {
        return _presenter.get()
    }

    /**
     * Link data is refreshed first, and the selection screen opens only if the refresh succeeded;
     * with no `areaHref` nothing happens.
     */
    private fun showLinkSelectionScreen() {
        areaHref?.let { areaHref ->
            ccaLinkSelectionLAG.refreshLinkData(areaHref) { successfullyRefreshedLinks ->
                if (successfullyRefreshedLinks) {
                    activationUseCaseDirector
                        ?.safePresenter
                        ?.showLinkSelectionScreen(
                            ccaLinkSelectionLAG
                        )
                }
            }
        }
    }

    suspend fun checkSystemHasSupportedDevicesForAdd(): Boolean {
        return false
    }

    fun finish() {
        // The progress message is shown before the links are checked, and both branches below
        // clear it.
        getSafePresenter()?.indicateOngoingActivity(L10n.progressMessageExitingActivation())

        val allCcaLinkDatas = linkDataSource.getLinkDataFromLinkType(LinkType.CCA)
        // Only links whose owner device is still Addressed are sent for unaddressing; with three
        // CCA links of which one is Addressed, just that one is passed.
        val addressedLinks = allCcaLinkDatas.filter { it.ownerDeviceAddressedState == AddressedState.Addressed }

        if (addressedLinks.isNotEmpty()) {
            // The indicator is cleared and the screen closed after `autoUnaddressLink` returns,
            // whether or not it succeeded; a failure is only tagged for analytics and logged.
            coroutineScope.launch {
                val success = ccaDeviceRepo.autoUnaddressLink(addressedLinks)
                Logger.info("Auto-Unaddress addressed-link result = $success")

                getSafePresenter()?.indicateActivityCompleted()
                exitNestedAreaScreen()

                if (!success) {
                    analyticsReporter.tagEvent("Failed_exit_link_association")
                    Logger.error("Failed to exit link from association mode, while exiting activation")
                }
            }
        } else {
            // With nothing to unaddress, the screen closes right away without launching a
            // coroutine.
            getSafePresenter()?.indicateActivityCompleted()
            Logger.info("None of the links were in activation mode")
            exitNestedAreaScreen()
        }
    }

    /**
     * Builds the inner director for this area and must be called before any link flow here can
     * act.
     */
    fun getActivationUseCaseDirector(
        activationPresenter: IActivationUseCasePresenter,
        discoveryInitData: DiscoveryInitData,
        bleDiscoveryIO: BleDiscoveryIO,
        bleDeviceSystemType: BleDeviceSystemType,
        bleCommPrepStrategy: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
        bleAssignmentInfoWrapper: BleAssignmentInfoWrapper,
        bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
        discoveredDeviceVerifier: IDiscoveredDeviceVerifier,
        areaData: AreaData,
        supportCcaTouchBasedDevices: IFeatureCheck,
        ccaChannelChange: IFeatureCheck,
        addDevice: IFeatureCheck
        ): ActivationUseCaseDirector {

        val bleAssignmentStrategy: IAssignmentStrategy<BleDeviceInfo>

        // The `when` covers both activation modes. LEAP builds a fresh `BleAssignmentStrategy`
        // from the repo and claimer GUID, while BLEAP reuses the strategy already held by the
        // wrapper.
        when(bleAssignmentInfoWrapper.mode) {
            ActivationMode.LEAP -> {
                bleAssignmentStrategy =
                    BleAssignmentStrategy(
                        ccxDeviceRepo,
                        bleAssignmentInfoWrapper.claimerGuid,
                        null
                    )
            }
            ActivationMode.BLEAP -> {
                bleAssignmentStrategy = bleAssignmentInfoWrapper.bleapBasedAssignmentStrategy
            }
        }

        // The inner director runs in a child scope of `coroutineScope`, so its work is tied to
        // this director's scope.
        activationUseCaseDirector = ActivationUseCaseDirector(
            presenter = activationPresenter,
            discoveryInitData = discoveryInitData,
            bleDeviceSystemType = bleDeviceSystemType,
            bleDiscoveryIO = bleDiscoveryIO,
            bleCommPrepStrategy = bleCommPrepStrategy,
            bleAssignmentStrategy = bleAssignmentStrategy,
            bleFetchDataStrategy = bleFetchDataStrategy,
            discoveredDeviceVerifier = discoveredDeviceVerifier,
            ccaDeviceRepo = ccaDeviceRepo,
            areaData = areaData,
            supportCcaTouchBasedDevices = supportCcaTouchBasedDevices,
            activationScope = coroutineScope.createChildScope(),
            linkLocalDataSource = linkDataSource,
            linkDiscoveryInfoHelper = linkDiscoveryInfoHelper,
            addDevice = addDevice,
            projectRepo = projectRepo,
            productCatalogueRepo = productCatalogueRepo,
            systemType = systemType,
            deviceRepo = deviceRepo,
            controlStationRepo = controlStationRepo,
            deletedDevicesCache = deletedDevicesCache,
            ccaChannelChange = ccaChannelChange,
            showCcxActivationExitBanner = showCcxActivationExitBanner
        )

        // The repo is given the same helper instance that the inner director received above.
        ccaDeviceRepo.linkDiscoveryInfoHelper = linkDiscoveryInfoHelper
        areaHref = areaData.href

        // The property was assigned earlier in this same call, so it is non-null here unless
        // another thread changes it.
        return activationUseCaseDirector!!
    }

    // Returns the name of the currently selected link, or null if it can't be determined.
    internal suspend fun getCurrentlySelectedLink(): String? {
        // Suspends until the link refresh reports back, then resumes exactly once. It yields the
        // name of `lastSelectedLinkData`, or null if the refresh failed, no link is selected or
        // `areaHref` is unset.
        return suspendCancellableCoroutine { continuation ->
            areaHref?.let {
                ccaLinkSelectionLAG.refreshLinkData(
                    it,
                    executionCompletion = { successfullyRefreshedLinks ->
                        if (successfullyRefreshedLinks) {
                            val selectedLink = ccaLinkSelectionLAG.lastSelectedLinkData
                            val name = selectedLink?.name
                            continuation.resume(name)
                        } else {
                            continuation.resume(null)
                        }
                    }
                )
            } ?: continuation.resume(null)
        }
    }

    /**
     * Called by the selection LAG when the user picks a link, with a null href allowed.
     */
    internal fun onChangedCcaLinkSelection(selectedLinkHref: LinkHref?) {
        areaHref?.let {
            val links = ccaDeviceRepo.getCachedLinkData(it, LinkType.CCA)
            // The change attributes get true only when the area has more than one cached CCA link;
            // for example, two links give true and one gives false.
            ccaLinkChangeLAG.refreshAttributes(links.size > 1)
        }
        // Forwarded even when `areaHref` is null, as long as an inner director exists.
        activationUseCaseDirector?.onChangedCcaLinkSelection(selectedLinkHref)

        // The selection screen is closed only after the change has been forwarded.
        activationUseCaseDirector?.safePresenter?.finishLinkSelectionScreen()
    }
}
