/*
 * Deactivates the physical device behind a logical device reference over a given link and reports
 * the outcome through callbacks and shared flows. unClaimDevice chooses the path: if a current
 * device is known and not disconnected, the device is reset first and then unassigned; otherwise
 * it is unassigned directly. The claimed device reaches this class through the discovery
 * coordinator callback registered by setCallback. It is stored in currentDevice under a mutex and
 * published on selectedDevice, which the communication preparation handler observes from
 * construction. Progress, info messages and device changes are emitted from coroutines launched in
 * the given scope.
 */
package com.dradalor.unifiedbackend.activation.deactivation

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.activation.communicationpreparation.ICommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.IBleNotifier
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * onComplete receives true after a successful unassign and false when the user cancels after a
 * failure; indicateActivity is only ever called with false here.
 */
class Deactivator
    (
    private val scope: CoroutineScope,
    private val bleNotifier: IBleNotifier,
    private val discoveryCoordinator: IDiscoveryCoordinator,
    private val assignmentHandler: IAssignmentHandler,
    private val communicationPreparationHandler: ICommunicationPreparationHandler,
    private val onComplete: (Boolean) -> Unit,
    private val alertPresenter: IOverlayPresenter,
    private val indicateActivity: (Boolean) -> Unit,
    private val logicalDevice: IDeviceReference,
    private val link: Link,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter
) {
    // Holds the last non-null device passed to updateCurrentlySelectedDevice; nothing in this
    // class sets it back to null.
    internal var currentDevice: IPhysicalDeviceInfo? = null
    // Set at the start of every unassign call, retries included, and used only to compute the
    // elapsed seconds reported to analytics.
    var deactivationStarted: Instant? = null

    // Replay of 1 lets a collector that subscribes late still get the latest device, and with
    // DROP_OLDEST the tryEmit in updateCurrentlySelectedDevice never fails, because old values are
    // dropped instead.
    internal val selectedDevice = MutableSharedFlow<IPhysicalDeviceInfo?>(
        replay = 1,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // With no replay or buffer, an exception emitted while nothing is collecting is lost.
    val messageFlow = MutableSharedFlow<Exception>()
    val progressFlow = MutableSharedFlow<Boolean>()

    // Serialises setClaimedDevice and deselectDevice, so a device update and a deselect never run
    // at the same time.
    private val mutex = Mutex()

    init {
        communicationPreparationHandler.observeClaimedDevice(selectedDevice)
    }

    private fun emitChanges() {
        Logger.debug("Emitting changes")

        // Snapshot taken before launching, so the emitted value is the device at call time even if
        // currentDevice changes before the coroutine runs.
        val currentDevice = this.currentDevice
        scope.launch {
            selectedDevice.emit(currentDevice)
        }
    }

    private fun emitInfoMessage(ex: Exception) {
        scope.launch {
            messageFlow.emit(ex)
        }
    }
    private fun emitProgress(value: Boolean) {
        scope.launch {
            progressFlow.emit(value)
        }
    }

    /**
     * Notify The device that we are going to talk to it now so it will allow the connection
     */
    private fun notifyDevice() {
        scope.launch {
            this@Deactivator.currentDevice?.let { currentDevice ->

                if(currentDevice.deviceState == PhysicalDeviceState.DISCONNECTED || currentDevice.deviceState == PhysicalDeviceState.CLAIMED) {
                    Logger.debug("Notifying")

                    when (currentDevice) {
                        is BleDeviceInfo -> {

                            // The listener mutates the device's state in place and re-emits only
                            // on a real change, so repeated identical states publish nothing.
                            bleNotifier.select(currentDevice) { newDeviceState ->
                                if (currentDevice.deviceState != newDeviceState) {
                                    Logger.debug("New State of Device -- ${currentDevice.productName} -- ${currentDevice.serialNumber} -- $newDeviceState")
                                    currentDevice.deviceState = newDeviceState
                                    emitChanges()
                                }
                            }
                        }
                        is CcaDeviceInfo -> {
                            // nothing to notify for CCA devices
                        }
                    }
                } else{
                    // Reached for any state other than DISCONNECTED or CLAIMED.
                    Logger.debug("Cannot connect/select to a device we are already connected to  -- ${currentDevice.serialNumber} -- ${currentDevice.deviceState}")
                }
            }
        }
    }

    private fun setClaimedDevice(device: IPhysicalDeviceInfo?) {
        scope.launch {
            mutex.withLock {
                updateCurrentlySelectedDevice(device)
            }
        }
    }

    internal fun deselectDevice() {

        scope.launch {
            mutex.withLock {
                // currentDevice is read inside the lock, so a pending setClaimedDevice finishes
                // first and its device is the one deselected.
                currentDevice?.let { currentDevice ->
                    when(currentDevice) {
                        is BleDeviceInfo ->  {
                            bleNotifier.deselect(device = currentDevice,
                                listener = {}
                            )
                        }
                        is CcaDeviceInfo -> {
                            // nothing to deselect for CCA devices
                        }
                    }
                }
            }
        }
    }
    // The device is unassigned only after the reset succeeds, with isDeviceReset true, which makes
    // any unassign failure show the alert rather than the info message.
    internal fun reset(deviceOffline: Boolean) {
        emitProgress(true)
        communicationPreparationHandler.resetDevice(
            linkInfo = link,
            onSuccessAction = {
                unassign(
                    deviceOffline = deviceOffline,
                    isDeviceReset = true
                )
            },
            alertPresenter = alertPresenter
        )

    }

    internal fun resetCallback() {
        // Passing nulls unregisters the claimed-device listener.
        discoveryCoordinator.setClaimedDeviceCallback(null,null)
    }

    internal fun setCallback() {
        // The listener is tied to the logical device's serial number and unregisters itself on
        // first delivery, so each registration handles at most one device.
        discoveryCoordinator.setClaimedDeviceCallback(
            logicalDevice.serialNumber,

        ) { unclaimableDevice ->
            setClaimedDevice(unclaimableDevice)
            resetCallback()
            emitProgress(false)
            indicateActivity(false)
        }
    }

    internal fun unClaimDevice() {
        // A device in state CLAIMED leads to reset(true) and then unassign(true, true); a null
        // current device or a DISCONNECTED one goes straight to unassign(false, false).
        if(currentDevice != null && (currentDevice as IPhysicalDeviceInfo).deviceState != PhysicalDeviceState.DISCONNECTED) {
                reset(true)
        } else {
            unassign(deviceOffline = false, isDeviceReset = false)
        }
    }

    internal fun unassign(deviceOffline: Boolean, isDeviceReset: Boolean) {
        deactivationStarted = Clock.System.now()
        emitProgress(true)
        // Timing example: a start at 10:00:00 and an end at 10:00:07.9 give inWholeSeconds 7, sent
        // as "7"; a null start would be sent as "null".
        val successAction:() -> Unit = {
            emitProgress(false)
            resetCallback()

            deselectDevice()

            val deactivationEnded = Clock.System.now()
            val deactivationSeconds = deactivationStarted?.let {
                (deactivationEnded - it).inWholeSeconds
            }
            ActivationAnalyticsHelper.tagDeactivateEvent(
                deactivationSeconds.toString(),
                currentDevice,
                logicalDevice,
                link,
                assignmentHandler.getStrategy(link).activationMode.name
            )
            (logicalDevice as? DaugoDevice)?.unassign()
            onComplete(true)
        }

        // A failure shows only an info message when no reset happened, no device is known and the
        // link is CCX. Every other case shows an alert whose Retry reruns unassign with the same
        // flags and restarts the timer.
        val errorAction: (Exception)->Unit = { exception ->
            emitProgress(false)
            analyticsReporter.tagEvent("Deactivation_failure")

            if(!isDeviceReset && currentDevice == null && link is Link.CCX) {
                emitInfoMessage(exception)
            }else {
                val title: String
                val message: String
                title = L10n.alertTitleFailedToDeactivateDevice()
                message = L10n.messageFailedToDeactivateDevice()
                BasicAlert.createNoNeutral(
                    title,
                    message,
                    null,
                    AlertAction(
                        L10n.btnTitleRetry(),
                        AlertActionStyle.DESTRUCTIVE
                    ) { unassign(deviceOffline, isDeviceReset) },
                    AlertAction(
                        L10n.btnTitleCancel(),
                        AlertActionStyle.CANCEL
                    ) {
                        deselectDevice()
                        onComplete(false)

                    },
                    alertPresenter
                ).show()
            }
        }

        // The logical device is identified to the assignment handler by its href, and the result
        // arrives through exactly one of the two actions.
        assignmentHandler.unassign(
            linkInfo = link,
            logicalDevice = logicalDevice.href,
            deviceOffline = deviceOffline,
            onSuccessAction = successAction,
            onErrorAction = errorAction
        )

    }

    /**
     * This is the end node of the flow, here is where we actually use this device
     */
    internal fun updateCurrentlySelectedDevice(newDevice: IPhysicalDeviceInfo?) {
        // A null device is ignored, so currentDevice keeps its previous value; a new device is
        // published right away with tryEmit, and the device is then notified.
        if (newDevice != null) {
            currentDevice = newDevice
            selectedDevice.tryEmit(newDevice)
            notifyDevice()
        } else {
            Logger.debug("we received a null device in single device mode (either because we claimed the device or because it's stale)")
        }
    }
}
