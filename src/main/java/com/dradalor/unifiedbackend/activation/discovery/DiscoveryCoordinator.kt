/*
 * Runs device discovery across a BLE set (for CCX links) and a CCA set (for CCA links), both built
 * from link summaries. Each set's validated devices feed an Aggregator, which the
 * DiscoverySelector observes. The selected device is cloned into selectedDeviceStateFlow. Mode and
 * category changes are queued in updateDiscoveryFlow, and only a collector launched by start()
 * applies them. stop() cancels every coroutine on discoveryScope, so start() must run again before
 * discovery or queued updates resume.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BleDiscoverySet
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.CcaDiscoverySet
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.IDiscoverySet
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.CcaDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.selector.DiscoverySelector
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.CcaDeviceNotifier
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Long-lived coroutines that must survive stop() go on coroutineScope, because stop() only cancels
 * children of discoveryScope.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class DiscoveryCoordinator(
    coroutineScope: CoroutineScope,
    override val discoveryInitData: DiscoveryInitData,
    bleDiscoveryIO: BleDiscoveryIO,
    private val ccaDeviceRepo: ICcaDeviceRepo,
    private val supportCcaTouchBasedDevices: IFeatureCheck,
    private val noValidationActivation: IFeatureCheck,
    private val discoveryScope: CoroutineScope,
    override val linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper,
    override var discoverableDeviceCategory: DiscoverableDeviceCategory = DiscoverableDeviceCategory.ALL,
    private val selectedCcaLinkHrefFlow: MutableStateFlow<LinkHref?> = MutableStateFlow(null),
) : IDiscoveryCoordinator {

    override var blockUserInteraction: ((Boolean) -> Unit)? = null
    /**
     * Null, or a callback that returns null, makes the CCA set treat a device concept as present
     * (true).
     */
    override var ccaDevicePresentInArea: ((DeviceType) -> Boolean?)? = null

    /**
     * Checked and set under the mutex in start(), so repeated start() calls launch the collectors
     * only once until stop() resets it.
     */
    private var running = false
    override var discoveryMode: DiscoveryMode = DiscoveryMode.TOUCH
    /**
     * The selector reads devices through lambdas that look up this property at call time.
     */
    var aggregator: Aggregator = Aggregator(discoveryScope)
    override var discoverySets: Set<IDiscoverySet<*>> = emptySet()

    /**
     * Holds only the latest request, so rapid requests may collapse into one. Setting an equal
     * pair again emits nothing, because StateFlow compares values.
     */
    internal val updateDiscoveryFlow = MutableStateFlow<Pair<DiscoveryMode?, DiscoverableDeviceCategory?>?>(null)

    /**
     * The exposed map is this same instance, so the selector also sees CCA entries added later by
     * updateLinksData. Entries are added or replaced but never removed here.
     */
    private val _activationBlockingProcessStateMap: MutableMap<LinkType, StateFlow<OperationState>> = mutableMapOf()
    override val activationBlockingProcessStateMap: Map<LinkType, StateFlow<OperationState>> =
        _activationBlockingProcessStateMap

    override val selectedDeviceStateFlow = MutableStateFlow<IPhysicalDeviceInfo?>(null)

    private val mutex = Mutex()

    /**
     * Built once in init and reused by every updateLinksData call, unlike the CCA set, which is
     * rebuilt each call.
     */
    private val bleDiscoverySet: BleDiscoverySet

    var selector: DiscoverySelector

    init {
        // The pair's first value becomes the mode and its second the category, derived from the
        // configured mode type and ALL.
        val startingDiscovery =
            DiscoveryLogic.getDiscoveryParameters(discoveryInitData.discoveryModeType, DiscoverableDeviceCategory.ALL)
        discoveryMode = startingDiscovery.first
        // Created before the starting category is applied, so it uses the one passed to the constructor
        bleDiscoverySet =
            BleDiscoverySet(
                bleDiscoveryIO.bleDiscoveryStarter,
                bleDiscoveryIO.bleScanner,
                discoveryInitData.bleMode,
                discoveryMode,
                discoverableDeviceCategory,
                discoveryScope
            )
        _activationBlockingProcessStateMap[LinkType.CCX] = bleDiscoverySet.discoverer.activationBlockingProcessState
        // Applied only after bleDiscoverySet is built and before updateLinksData, so any CCA
        // discoverer and CCA set get the starting values.
        discoverableDeviceCategory = startingDiscovery.second
        updateLinksData(discoveryInitData.links)

        selector = DiscoverySelector(
            getListOfDevices = { aggregator.getListOfDevices() },
            getDevice = { serial -> aggregator.getDevice(serial) },
            bleDeviceNotifier = bleDiscoveryIO.bleNotifier,
            ccaDeviceNotifier = CcaDeviceNotifier(ccaDeviceRepo),
            activationBlockingProcessStateMap = activationBlockingProcessStateMap,
            touchlessMode = discoveryMode == DiscoveryMode.TOUCHLESS,
            removeDiscoveredDevice = ::removeDiscoveredDevice,
            scope = discoveryScope
        )
        // Each emission's first element is cloned, so collectors of selectedDeviceStateFlow never
        // hold the selector's own instance.
        coroutineScope.launch { selector.selectedDevice.collect { selectedDeviceStateFlow.emit(it.first?.clone()) } }
    }

    /**
     * Only read through selectedLinkHrefObservable after construction, so declaring it after init
     * does not matter.
     */
    private val readOnlySelectedCcaLinkHrefFlow = selectedCcaLinkHrefFlow.asStateFlow()

    override val selectedDeviceObservable get() = selector.selectedDevice
    override fun allowSelection(selectionAllowed: Boolean) = selector.allowSelection(selectionAllowed)
    /**
     * Every set ignores devices while the aggregator and selector are cleared. Without this, a set
     * could refill the aggregator between the clear and the restart. Ignoring is lifted per set
     * only after that set restarts.
     */
    override suspend fun clearAndRestartDiscovery() {
        for (set in discoverySets) {
            set.setIgnoreAllDevices(true)
            set.updateFilterDiscoveryMode(discoveryMode)
        }
        selector.touchlessMode = discoveryMode == DiscoveryMode.TOUCHLESS
        aggregator.clear()
        selector.clear()
        for (set in discoverySets) {
            set.updateDiscoveryAndStart(discoveryMode, discoverableDeviceCategory)
            set.setIgnoreAllDevices(false)
        }
    }

    override fun deselectVisibleDevice() = selector.deselectVisibleDevice()
    override val nextObservable get() = selector.nextDevice
    override val previousObservable get() = selector.previousDevice
    override val selectedLinkHrefObservable get() = readOnlySelectedCcaLinkHrefFlow
    override fun next() { selector.next() }
    override fun onSwitchedCcaLink(selectedLinkHref: LinkHref?) {
        selectedCcaLinkHrefFlow.value = selectedLinkHref
    }
    override fun previous() { selector.previous() }

    /**
     * Runs asynchronously on discoveryScope, so the removal may land after this call returns.
     */
    override fun removeDiscoveredDevice(serial: UInt) {
        discoveryScope.launch {
            selector.removeSeenDevice(serial)
            discoverySets.forEach {
                it.removeDiscoveredDevice(serial)
            }
        }
    }

    override fun reselectVisibleDevice() = selector.reselectVisibleDevice()
    /**
     * Unlike clearAndRestartDiscovery, this keeps the selector's state and does not pause the sets
     * or refresh their filter mode. updateDiscovery uses it for category-only changes.
     */
    override suspend fun restartDiscovery() {
        aggregator.clear()
        for (set in discoverySets) { set.updateDiscoveryAndStart(discoveryMode, discoverableDeviceCategory) }
    }

    override fun setClaimedDeviceCallback(serialNumber: UInt?, claimedDeviceCallback: ((IPhysicalDeviceInfo) -> Unit)?) =
        bleDiscoverySet.setClaimedDeviceCallback(serialNumber, claimedDeviceCallback)

    override fun setDeviceClassFilter(deviceClassEnum: DeviceClassEnum?) =
        bleDiscoverySet.setDeviceClassFilter(deviceClassEnum)

    /**
     * Sets added by a later updateLinksData are not observed or started here.
     */
    override fun start() {
        discoveryScope.launch {
            mutex
                .withLock {
                    // A second start() returns without launching anything.
                    if (running) return@launch
                    running = true
                    discoveryScope.launch {
                        updateDiscoveryFlow.collect {
                            if (it != null) {
                                updateDiscovery(it.first, it.second)
                            }
                        }
                    }
                    selector.start()
                    // The selector must observe the aggregator before the sets start, so their
                    // first devices reach it.
                    selector.observe(aggregator.observableAggregatedDevices)
                    for (set in discoverySets) {
                        aggregator.observe(observablePair = set.validatedDeviceObservables)
                        set.start()
                    }
                }
        }
    }

    /**
     * The final cancelChildren also ends the updateDiscoveryFlow collector. A later start()
     * relaunches it, and it first receives the retained last request. That request returns early
     * in updateDiscovery if it matches the current mode and category.
     */
    override suspend fun stop() {
        discoverySets.forEach { it.stop() }
        selector.clear()
        aggregator.clear()
        discoveryScope.coroutineContext.cancelChildren()
        running = false
    }

    override fun updateDiscoveredBleDevice(serial: UInt, bleAssignmentData: BleAssignmentData) {
        discoveryScope.launch {
            selector.updateSeenDevice(serial, bleAssignmentData)
        }
    }

    /**
     * Non-blocking: it has no effect until the collector launched by start() picks it up.
     */
    override fun updateDiscoveryRequest(mode: DiscoveryMode?, category: DiscoverableDeviceCategory?) {
        updateDiscoveryFlow.value = mode to category
    }

    /**
     * Example with current TOUCH/ALL: (TOUCH, null) takes the first branch because null differs
     * from ALL, so the category stays ALL and restartDiscovery still runs. (TOUCH, ALL) returns at
     * once. (null, X) skips both branches because null differs from TOUCH, keeps TOUCH, sets X and
     * runs clearAndRestartDiscovery.
     */
    internal suspend fun updateDiscovery(mode: DiscoveryMode?, category: DiscoverableDeviceCategory?) {
        // Same mode with a new category: clear the aggregator and restart the discovery sets
        if (discoveryMode == mode && discoverableDeviceCategory != category) {
            discoverableDeviceCategory = category ?: discoverableDeviceCategory
            restartDiscovery()
            return
        } else if (discoveryMode == mode && discoverableDeviceCategory == category) {
            return
        }
        discoveryMode = mode ?: discoveryMode
        discoverableDeviceCategory = category ?: discoverableDeviceCategory
        clearAndRestartDiscovery()
        // Logs the requested mode, which may be null, next to the resulting category.
        Logger.info("new Discovery mode : $mode -- Category: $discoverableDeviceCategory")
    }

    /**
     * Replaces discoverySets wholesale. Each call creates a new CCA discoverer and set using the
     * current mode and category, and sets it drops are neither stopped nor started here.
     */
    override fun updateLinksData(linksData: List<ILinkSummary>) {
        this.discoverySets = buildSet {
            // A single CCX link is enough to include the BLE set. Several CCX links still add it
            // only once.
            if (linksData.any { it.linkType == LinkType.CCX }) {
                add(bleDiscoverySet)
                Logger.info("Added BLE-Discovery-Set to discovery-coordinator")
            }
            // All CCA links share one discoverer, which receives the whole filtered list.
            val ccaLinksData = linksData.filter { it.linkType == LinkType.CCA }
            if (ccaLinksData.isNotEmpty()) {
                val ccaDiscoverer =
                    CcaDiscoverer(
                        scope = discoveryScope,
                        repo = ccaDeviceRepo,
                        discoveryMode = discoveryMode,
                        discoverableDeviceCategory = discoverableDeviceCategory,
                        selectedCcaLinkHrefFlow = selectedCcaLinkHrefFlow,
                        allCcaLinksInArea = ccaLinksData,
                        linkDiscoveryInfoHelper = linkDiscoveryInfoHelper,
                        blockUserInteraction = { block -> blockUserInteraction?.invoke(block) },
                    )

                val ccaDiscoverSet =
                    CcaDiscoverySet(
                        discoveryStarter = ccaDiscoverer,
                        discoveryMode = discoveryMode,
                        supportCcaTouchBasedDevices = supportCcaTouchBasedDevices,
                        noValidationActivation = noValidationActivation,
                        scope = discoveryScope,
                        ccaDevicePresentInArea = {
                                deviceConcept -> ccaDevicePresentInArea?.invoke(deviceConcept) ?: true
                        }
                    )
                add(ccaDiscoverSet)
                Logger.info("Added CCA-Discovery-Set to discovery-coordinator")
                // Replaces any earlier CCA entry with the new discoverer's state.
                _activationBlockingProcessStateMap[LinkType.CCA] = ccaDiscoverer.activationBlockingProcessState
            }
        }
    }

    /**
     * Always goes to the BLE set, even when no CCX link put it into discoverySets.
     */
    override fun updateRssi(newRssi: Int) {
        bleDiscoverySet.updateRssi(newRssi)
    }
}
