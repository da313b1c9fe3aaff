/*
 * Runs device discovery over a link for activation, tracking progress in an operation-state flow
 * and exposing heard devices and the current discovery-session href as shared flows. start
 * auto-addresses one of the area's links, publishes it to the parent, starts observing discovery
 * state and heard devices, then in a background job cancels any old session, waits an optional
 * delay and opens a new session. The session is opened only in TOUCHLESS mode; in TOUCH mode no
 * session is needed, and the operation completes when a heard device is emitted. updateDiscovery
 * repeats the cancel, delay and start steps for a new mode or category, and stop cancels the jobs
 * and the live session. The mutable sessionHref and the job fields are shared by all of these
 * paths.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.ILinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CcaDiscoverer(
    private val scope: CoroutineScope,
    private val repo: ICcaDeviceRepo,
    private var discoveryMode: DiscoveryMode,
    private var discoverableDeviceCategory: DiscoverableDeviceCategory,
    private val selectedCcaLinkHrefFlow: MutableStateFlow<LinkHref?>,
    private val allCcaLinksInArea: List<ILinkSummary>,
    private val linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper,
    private val blockUserInteraction: (value: Boolean) -> Unit
) : ICcaDiscoverer {
    /** --- Parents */
    override val discoveredDevice: MutableSharedFlow<CcaDeviceInfo> = MutableSharedFlow()
    /**
     * Carries each new session href, or null whenever the session is cleared, cancelled or could
     * not be created.
     */
    override val deviceSession: MutableSharedFlow<String?> = MutableSharedFlow()
    /**
     * Backing state. It is set to InProgress by start and updateSession, to Canceled by stop, and
     * otherwise to the states reported for the current session.
     */
    private val _activationBlockingProcessState =
        MutableStateFlow(OperationState.NotStarted)
    override val activationBlockingProcessState: StateFlow<OperationState> =
        _activationBlockingProcessState.asStateFlow()

    /**
     * Launched in scope so the caller never suspends. In TOUCH mode the first heard device ends
     * the blocking operation, because no discovery session is opened in that mode.
     */
    override fun emitDevice(device: CcaDeviceInfo) {
        scope.launch {
            discoveredDevice.emit(device)

            if (discoveryMode == DiscoveryMode.TOUCH) _activationBlockingProcessState.value =
                OperationState.Complete
        }
    }

    /**
     * UI input stays blocked only while the link is being auto-addressed. It is unblocked on both
     * success and failure, and a failure sets the state to Failed without starting any collector.
     */
    override suspend fun start() {
        Logger.info("Starting CCA discovery starter.")
        /** Block UI interaction**/
        blockUserInteraction(true)

        /** Initial UI State **/
        _activationBlockingProcessState.value = OperationState.InProgress

        /** Auto-address CCA link **/
        return repo.autoAddressLink(allCcaLinksInArea).fold(
            onSuccess = { ccaLinkHref ->
                Logger.info("${LOGGER_TAG} -- starting discovery on $ccaLinkHref")
                /** Unblock UI interaction **/;
                blockUserInteraction(false)
                /** Update the Parent Area **/
                selectedCcaLinkHrefFlow.value = ccaLinkHref

                /** setup discovery-state collector **/
                observeDiscoveryStatus(ccaLinkHref)

                /** setup collector for device-heard **/
                collectorJob = scope.launch {
                    // Every device from the repo's heard-device flow goes through emitDevice, so
                    // the TOUCH completion rule applies to each one.
                    repo.observeHeardDevice().collect { emitDevice(it) }
                }

                /** subscribe to device-heard **/
                repo.subscribeToDeviceHeard()

                /** cancel previous discovery-session, add delay -> if discovery is required -> start discovery-session **/
                delayAndSetupDiscoverySessionJob?.cancel()
                delayAndSetupDiscoverySessionJob = scope.launch {
                    // These steps run in sequence inside one job, so the old session is cancelled
                    // before the delay and the new session starts only after it. Cancelling this
                    // job interrupts the sequence wherever it is.
                    cancelExistingDiscoverySession(sessionHref)
                    addDelayIfNeeded()
                    startDiscoverySessionIfNeeded(ccaLinkHref)
                }
            },
            onFailure = {
                /** Unblock UI interaction **/
                blockUserInteraction(false)
                /** Update UI State**/
                _activationBlockingProcessState.value = OperationState.Failed
            }
        )

    }

    /** =================================================== */
    /** ------------------- UTILITIES --------------------- */
    /** =================================================== */
    override suspend fun stop() {
        // The state is set to Canceled before the jobs are cancelled. The session cancel runs in
        // the caller's coroutine, so stop suspends until the repo answers.
        Logger.info("Stopping CCA discoverer.")
        _activationBlockingProcessState.value = OperationState.Canceled
        delayAndSetupDiscoverySessionJob?.cancel()
        discoverySessionJob?.cancel()
        cancelExistingDiscoverySession(sessionHref)
        collectorJob?.cancel()
        discoveryStatusCollectorJob?.cancel()
    }

    /**
     * The new mode and category are stored before updateSession runs, so addDelayIfNeeded and
     * startDiscoverySessionIfNeeded read the new values. The link is auto-addressed again, but
     * selectedCcaLinkHrefFlow is not updated here, unlike in start.
     */
    override suspend fun updateDiscovery(
        mode: DiscoveryMode,
        category: DiscoverableDeviceCategory
    ) {
        Logger.info("${LOGGER_TAG} -- mode $mode category $category")
        discoveryMode = mode
        discoverableDeviceCategory = category
        updateSession {
            repo.autoAddressLink(allCcaLinksInArea)
        }
    }

    /** =================================================== */
    /** ------------------- INTERNALS --------------------- */
    /** =================================================== */
    /* keep copy of device session href */
    internal var sessionHref: String? = null

    /**
     * Before discoveryStatusCollectorJob, discoverySessionJob and delayAndSetupDiscoverySessionJob
     * are reassigned, the previous job is cancelled. collectorJob is reassigned by start without
     * that cancel.
     */
    private var discoveryStatusCollectorJob: Job? = null
    private var collectorJob: Job? = null
    private var discoverySessionJob: Job? = null
    private var delayAndSetupDiscoverySessionJob: Job? = null

    /** =================================================== */
    /** ---------------- ACTIVATION VALUES ---------------- */
    /** =================================================== */

    /**
     * Add a delay before starting a discovery session if in touchless mode and the
     * discovery delay (in seconds) is greater than 0
     */
    private suspend fun addDelayIfNeeded() {
        // The second value of the delay info is the delay in seconds. For example, TOUCHLESS mode
        // with a value of 5 suspends for 5 seconds. TOUCH mode, a null value or a value of 0 skips
        // the delay.
        linkDiscoveryInfoHelper.getDiscoveryDelayInfo().second
            ?.takeIf { discoveryMode == DiscoveryMode.TOUCHLESS && it.toInt() > 0 }?.let {
                Logger.info("${LOGGER_TAG} -- Delaying discovery session by ${it}")
                delay(it.seconds)
            }
    }

    /** Cancel discovery session **/
    private suspend fun cancelExistingDiscoverySession(sessionHref: String?) {
        /** check [sessionHref] **/
        if (sessionHref == null) {
            // With no href there is no cancel request and no emit on deviceSession.
            Logger.warning("${LOGGER_TAG} --sessionHref is null - nothing to cancel")
            return;
        }

        /** cancel discovery session **/
        return repo.cancelSession(DeviceDiscoverySessionHref(href = sessionHref)).takeIf { it }
        ?.let {
            // The href is cleared and null is emitted only when the repo reports success. After a
            // failed cancel the old href is kept, so discovery states for that session still
            // match. The log below uses the parameter, so it shows the old href.
            this.sessionHref = null
            deviceSession.emit(this.sessionHref)
            Logger.info("${LOGGER_TAG} -- Cancelled existing session with href = ${sessionHref}")
        }
            ?: Logger.warning("${LOGGER_TAG} -- failed to cancel discovery session ${sessionHref}")
        }

    /**
     * Get update of [linkHref]'s discovery state and set it to [_activationBlockingProcessState] if
     * its session href matches with the [sessionHref].
     */
    private suspend fun observeDiscoveryStatus(linkHref: LinkHref) {
        // The previous collector is cancelled so that only one collector, on the latest link,
        // writes the state.
        discoveryStatusCollectorJob?.cancel()
        discoveryStatusCollectorJob = scope.launch {
            repo.observeDiscoveryState(LinkHrefCommandprocessor(linkHref))
                .collect { (hostAddress, discoveryState) ->
                    Logger.info("received discovery-state for ($hostAddress): $discoveryState}")
                    // A state is applied only when its href equals the current sessionHref, so
                    // states for earlier or other sessions are dropped.
                    if (hostAddress.href == sessionHref) {
                        _activationBlockingProcessState.value = discoveryState
                    }
                }
        }
    }

    /**
     * Start discovery session only if discovery is needed, i.e. in touchless mode. Otherwise the
     * session href is cleared and the operation state is set to complete.
     */
    private suspend fun startDiscoverySessionIfNeeded(
        linkHref: LinkHref
    ) = discoverySessionJob?.cancel().let {
        // takeIf yields null for a false check, which sends TOUCH mode into run. In TOUCHLESS
        // mode, also returns true, so run is skipped.
        discoverySessionJob = scope.launch {
            (discoveryMode == DiscoveryMode.TOUCHLESS).takeIf { it }?.also {
                startOrUpdateDiscoverySession(linkHref)
            } ?: run {
                Logger.info("${LOGGER_TAG} -- discovery session not needed because we are in touch mode - setting Operations state to complete")
                sessionHref = null
                _activationBlockingProcessState.value =
                    OperationState.Complete
                deviceSession.emit(sessionHref)
            }
        }
    }

    /** Get and update newly generated session HREF along-with passing the result/state to external world */
    private suspend fun startOrUpdateDiscoverySession(
        linkHref: LinkHref
    ) =/* Get device heard sessions href */
        Logger.info("${LOGGER_TAG} -- starting a discovery session").let {
            // The result is handled in a callback. On failure the state becomes Failed and the
            // href resolves to null. Both outcomes then store the href and emit it.
            repo.getDeviceHeardSessionHref(
                linkHref) { result ->
                result.fold(
                    onSuccess = { it },
                    onFailure = {
                        _activationBlockingProcessState.value = OperationState.Failed
                        Logger.error("${LOGGER_TAG}: updateHeardSessionHref() -> Failed to get device-session-heard-href: $it");
                        null
                    }).let { heardSessionHref ->
                    /** update [sessionHref] **/

                    sessionHref = heardSessionHref?.href
                    /** Push newly generated sessionHref outside **/
                    Logger.info("${LOGGER_TAG}: Updating Discovery sessions Href to : $sessionHref");
                    // On failure null is emitted here, so observers see that no session exists.
                    deviceSession.emit(sessionHref/* newly generated session-href */)
                }
            }
        }

    /**
     * Updates/starts a new discovery session on the link href returned by [request]
     */
    private suspend fun updateSession(
        request: suspend () ->  Result<LinkHref>
    ) {
        // The old session is cancelled before request runs. Its href is gone before the new link
        // is known, so its late states no longer match sessionHref.
        _activationBlockingProcessState.value = OperationState.InProgress

        /** reset the previous session if exists **/
        cancelExistingDiscoverySession(sessionHref)

        // On failure only the state changes to Failed. The status collector and any pending delay
        // job from earlier are left running.
        return request().fold(
            onSuccess = { linkHref ->
                observeDiscoveryStatus(linkHref)
                Logger.info("${LOGGER_TAG} -- updating discovery on $linkHref and restarting delay + discovery session if required")
                delayAndSetupDiscoverySessionJob?.cancel().let {
                    // The pending delay or session start is cancelled and restarted, so a mode
                    // change waits the full delay again before any new session opens.
                    delayAndSetupDiscoverySessionJob = scope.launch {
                        addDelayIfNeeded()
                        startDiscoverySessionIfNeeded(linkHref)
                    }
                }
            },
            onFailure = {
                _activationBlockingProcessState.value = OperationState.Failed
            }
        )
    }
}
