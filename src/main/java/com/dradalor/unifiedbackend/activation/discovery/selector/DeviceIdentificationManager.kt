/*
 * Selects (identifies) and deselects BLE and CCA physical devices through their notifiers, and
 * reports each state change back through callbacks. BLE devices and CCA devices that are not
 * touchless are handled directly in identify. A touchless CCA request is stored in nextSelect and
 * acted on only by the job that start launches. That job combines nextSelect with the CCA
 * operation state and passes every emission to attemptIdentifyTouchlessCcaDevice, so start must
 * have run for touchless selections to happen. States are written onto the passed device objects
 * before each callback.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.INotifier
import com.dradalor.unifiedbackend.activation.enums.Discoverability
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.supportedDiscoveryMode
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class DeviceIdentificationManager(
    private val scope: CoroutineScope,
    activationBlockingProcessStateMap: Map<LinkType, StateFlow<OperationState>>,
    internal val emitChanges: (IPhysicalDeviceInfo) -> Unit,
    private val bleDeviceNotifier: INotifier<BleDeviceInfo>,
    private val ccaDeviceNotifier: INotifier<CcaDeviceInfo>
) : IDeviceIdentificationManager {
    /**
     * Without a CCA entry in the map, this falls back to a flow fixed at Complete, so pending
     * touchless requests are processed as soon as they are set.
     */
    override val ccaOperationState =
        activationBlockingProcessStateMap[LinkType.CCA] ?: MutableStateFlow(OperationState.Complete)
    /**
     * Holds at most one pending touchless CCA request. A StateFlow skips a value equal to its
     * current one, so the timestamp keeps a repeated request for the same device from being
     * dropped.
     */
    override var nextSelect = MutableStateFlow<Pair<Instant, CcaDeviceInfo>?>(null)
    /**
     * Non-null while the job launched by start is active, which keeps start from launching a
     * second one.
     */
    private var ccaIdentifyJob: Job? = null

    // Selects a touchless CCA device once the CCA operation state is complete.
    internal suspend fun attemptIdentifyTouchlessCcaDevice(
        ccaOperationState: OperationState,
        next: CcaDeviceInfo?
    ) {
        // Does nothing while the CCA operation is not Complete or no request is pending. The
        // combine job calls again when either value changes, so a request made earlier is handled
        // once the state turns Complete.
        when {
            ccaOperationState == OperationState.Complete && next != null -> {
                val discoverability =
                    next.physicalDeviceMetaData.deviceClassEnum.supportedDiscoveryMode()
                // For devices that are not touch, SELECTING is emitted first, then every state the
                // notifier reports is written to the device and emitted.
                if (discoverability != Discoverability.TOUCH) {
                    next.deviceState = PhysicalDeviceState.SELECTING
                    emitChanges(next)
                    ccaDeviceNotifier.select(next) { deviceState ->
                        next.deviceState = deviceState
                        emitChanges(next)
                    }
                } else {
                    // Reached when a touchless request names a device whose class reports TOUCH
                    // discoverability; the device is marked SELECTED without calling the notifier.
                    Logger.error("${DeviceIdentificationManager::class.simpleName} -- trying to identify a touch device, we should not reach this case as touch devices are automatically selected without the start identify commandwe will select it and pretend nothing wrong happened}")
                    next.deviceState = PhysicalDeviceState.SELECTED
                    emitChanges(next)
                }
            }

            else -> {}
        }
    }

    override fun clear() {
        Logger.info("Clearing DeviceIdentificationManager")
        // Drops any pending touchless request; the combine job then receives null and does
        // nothing.
        nextSelect.value = null

    }

    override suspend fun identify(
        device: IPhysicalDeviceInfo,
        onIdentifyComplete: (IPhysicalDeviceInfo) -> Unit
    ) {
        // Discards any earlier touchless request, so only the device named in the latest call can
        // still be selected.
        nextSelect.value = null
        when (device) {
            is BleDeviceInfo -> {
                // onIdentifyComplete fires only when the notifier reports a state that differs
                // from the device's current one, so repeated reports of the same state are
                // ignored.
                bleDeviceNotifier.select(device) { deviceState ->
                    if (device.deviceState != deviceState) {
                        Logger.debug("New State of Device -- ${device.productName} -- ${device.serialNumber} -- ${deviceState}")
                        device.deviceState = deviceState
                        onIdentifyComplete(device)
                    }
                }
            }

            is CcaDeviceInfo -> {
                when (device.discoveryMode) {
                    // Touchless selection is deferred to the start job, and its progress is
                    // reported through emitChanges, not onIdentifyComplete.
                    DiscoveryMode.TOUCHLESS -> {
                        Logger.info("updating nextSelect with ${device.serialNumber}")
                        nextSelect.value = Clock.System.now() to device
                    }

                    else -> {
                        // Other discovery modes need no notifier call and complete at once.
                        device.deviceState = PhysicalDeviceState.SELECTED
                        onIdentifyComplete(device)
                    }
                }
            }
        }
    }

    override fun start() {
        // Calling start again while the job is running launches nothing.
        if (ccaIdentifyJob == null) {
            Logger.info("Launching cca identify job")
            ccaIdentifyJob = scope.launch {
                combine(ccaOperationState, nextSelect, ::Pair).collect { pair ->
                    val deviceType = pair.second?.second?.deviceType
                    val deviceState = pair.second?.second?.deviceState
                    Logger.info(
                        "DeviceIdentificationManager Received a new update: " +
                                " CCA Operation State: ${pair.first} - IdentifyRequest: type $deviceType state $deviceState"
                    )
                    attemptIdentifyTouchlessCcaDevice(pair.first, pair.second?.second)
                }
            }

        }

            // When the job ends, for example because the scope is cancelled, the field is reset so
            // a later start can launch a new job.
            ccaIdentifyJob?.invokeOnCompletion {
                Logger.info("cca identify job completed")
                ccaIdentifyJob = null
            }
    }

    override suspend fun stopIdentify(
        device: IPhysicalDeviceInfo,
        onStopIdentifyComplete: (IPhysicalDeviceInfo) -> Unit,
        disconnect: Boolean
    ) {
        when (device) {
            is BleDeviceInfo -> {
                bleDeviceNotifier.deselect(
                    device,
                    { deviceState ->
                        device.deviceState = deviceState
                        onStopIdentifyComplete(device)
                    },
                    disconnect
                )
            }

            is CcaDeviceInfo -> {
                // Get the discoverability type of the physical device meta data
                val discoverability = device.physicalDeviceMetaData.deviceClassEnum.let {
                    it.supportedDiscoveryMode()
                }

                // CCA devices that are not touch are deselected through the notifier; the
                // disconnect flag is passed on only for BLE devices.
                if (discoverability != Discoverability.TOUCH) {
                    ccaDeviceNotifier.deselect(device, { deviceState ->

                        device.deviceState = deviceState

                        onStopIdentifyComplete(device)
                    })
                } else {
                    // Touch devices skip the notifier and are marked DISCONNECTED at once.
                    device.deviceState = PhysicalDeviceState.DISCONNECTED
                    onStopIdentifyComplete(device)
                }
            }
        }
    }
}
