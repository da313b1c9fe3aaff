/*
 * Drives device activation: prepares and claims a physical device, fetches its assignment data
 * when missing, then assigns it to a logical device, with reassign, unassign and undo-claim paths
 * reached through handler callbacks. Each outcome is handed to IActivationCoordinatorStrategy,
 * which on an assignment error gets lambdas to undo the claim or reassign, so it decides how to
 * recover. prepareAndClaim records the start time that the activation analytics event measures
 * against. A separate observer path un-assigns devices that discovery validation reports.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.activation.communicationpreparation.ICommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.adapter.IDiscoveredDevicesVerificationAdapter
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.fetchData.IAssignmentDataFetcher
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class DeviceActivationCoordinator(
    private val coroutineScope: CoroutineScope,
    private val communicationPreparationHandler: ICommunicationPreparationHandler,
    private val assignmentHandler: IAssignmentHandler,
    private val additionalDataFetcher: IAssignmentDataFetcher,
    private val activationCoordinatorStrategy: IActivationCoordinatorStrategy,
    internal val discoveryCoordinator: IDiscoveryCoordinator,
    private val discoveredDevicesVerificationAdapter: IDiscoveredDevicesVerificationAdapter,
    private val analyticsReporter: IAnalyticsReporter,
    private val alertPresenter: IOverlayPresenter,
    internal val indicateActivity: (show: Boolean) -> Unit
) : IDeviceActivationCoordinator {
    /**
     * Set only by prepareAndClaim and shared by all later assign and reassign callbacks, so a
     * newer prepareAndClaim overwrites the start time of an activation still in progress; stays
     * null if assignment runs without a prior prepareAndClaim.
     */
    private var activationStarted: Instant? = null

    private fun createActivateEvent(activationStarted: Instant?, deviceInfo: IPhysicalDeviceInfo) {
        val activationEnd = Clock.System.now()
        // Whole seconds, truncated: a start of 10:00:00 and an end of 10:01:30.9 give 90. A null
        // start gives a null duration, which toString turns into the text "null".
        val duration = if(activationStarted == null) null else {(activationEnd - activationStarted).inWholeSeconds}

        // The activation mode is read from the strategy the assignment handler picks for this
        // device, so it matches the mode actually used.
        ActivationAnalyticsHelper.tagActivateEvent(
            timeTaken = duration.toString(),
            deviceInfo = deviceInfo,
            activationMode = assignmentHandler.getStrategy(deviceInfo).activationMode.name
        )
    }

    internal fun assign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDevice: IDeviceReference
    ) {
        // The success callback works with the device info the handler passes back, while the error
        // path keeps the original deviceInfo; undoClaim and reassign are passed as lambdas so the
        // strategy can trigger either recovery.
        assignmentHandler.assign(
            deviceInfo = deviceInfo,
            linkInfo = linkInfo,
            logicalDeviceHref = logicalDevice.href,
            onSuccessAction = { _deviceInfo ->
                activationCoordinatorStrategy.assignOnSuccessAction(
                    deviceInfo = _deviceInfo,
                    logicalDevice = logicalDevice
                )

                analyticsReporter.setProfileAttribute(
                    key = "Activated_a_Device",
                    value = "Activated"
                )
                createActivateEvent(
                    activationStarted = activationStarted,
                    deviceInfo = _deviceInfo
                )
            },
            onErrorAction = { errorMessage ->
                activationCoordinatorStrategy.assignOnErrorAction(
                    exception = errorMessage,
                    deviceInfo = deviceInfo,
                    logicalDevice = logicalDevice,
                    undoClaim = { message -> undoClaim(linkInfo, message) },
                    reassign = { reassign(deviceInfo, linkInfo, logicalDevice) }
                )
            }
        )
    }

    internal suspend fun fetchAdditionalData(
        deviceInfo: IPhysicalDeviceInfo?,
        showActivity: ((Boolean) -> Unit)? = null,
    ): String? {
        // Turns the callback-based fetch into a suspend call returning null on success or when
        // already fetched, and an error text otherwise. Each branch resumes exactly once; if
        // readAssignmentInfo never calls back, the caller stays suspended.
        return suspendCoroutine { continuation ->
            Logger.info("Trying to fetch additional data for $deviceInfo")
            if (deviceInfo == null) {
                // A null device resumes with an error text, and the return stops the fetch from
                // starting.
                continuation.resume("Device not found")
                return@suspendCoroutine
            }

            // Already fetched data skips the fetch and leaves the activity indicator untouched.
            if (deviceInfo.isAssignmentDataFetched()) {
                continuation.resume(null)
            } else {
                // The indicator is switched on before the fetch and off in the callback for both
                // outcomes, so it cannot stay visible after a reply.
                showActivity?.invoke(true)
                additionalDataFetcher.readAssignmentInfo(deviceInfo) assignmentDataParam@{ data ->
                    val errorMessage: String? = if (data == null || !data.isFetched()) {
                        "Unable to fetch assignment data"
                    } else {
                        Logger.info("Got additional data for ${deviceInfo.serialNumber} = $data")
                        // Stores the fetched data on the discovered device with this serial
                        // number, so later reads through the discovery coordinator see it.
                        discoveryCoordinator.updateDiscoveredBleDevice(
                            serial = deviceInfo.serialNumber,
                            bleAssignmentData = data
                        )
                        null
                    }
                    showActivity?.invoke(false)
                    continuation.resume(errorMessage)
                }
            }
        }
    }

    /**
     * Observes all valid discovered devices and
     * implicitly un-assigns the matching physical devices
     */
    internal fun observeValidDiscoveredDevices(getLinkInfo: suspend (LinkHref) -> Link?) {
        // Only the concrete DiscoveryCoordinator exposes discoverySets; with any other
        // implementation nothing is observed.
        if (discoveryCoordinator is DiscoveryCoordinator) {
            discoveryCoordinator.discoverySets.forEach { discoverySet ->
                val validDiscoveredDevicesObservable = discoverySet.validatedDeviceObservables.first
                discoveredDevicesVerificationAdapter.observe(validDiscoveredDevicesObservable) onNext@{ physicalDevice, logicalDevice, logicalDeviceRef ->
                    val linkInfo = getLinkInfo(logicalDeviceRef)
                    if (linkInfo == null) {
                        Logger.error("Could not implicitly un-assign the device because we failed to get link info")
                        return@onNext
                    }
                    // Un-assigns only BLE devices whose state is not CLAIMED; the is-check also
                    // smart casts for unassign.
                    if (physicalDevice.deviceState != PhysicalDeviceState.CLAIMED && physicalDevice is BleDeviceInfo) {
                        unassign(physicalDevice, linkInfo, logicalDevice)
                    } else {
                        Logger.error("Could not implicitly un-assign the device because it was not in a Claimed State or it is not a Ble Device")
                    }
                }
            }
        }
    }

    override fun prepareAndClaim(
        linkInfo: Link,
        logicalDevice: IDeviceReference,
        handleDeviceCertificateMismatch: () -> Unit
    ) {
        // Marks the start for the duration reported by createActivateEvent.
        activationStarted = Clock.System.now()
        communicationPreparationHandler.prepareDeviceForCommunication(
            linkInfo = linkInfo,
            onSuccessAction = { physicalDevice ->
                if (physicalDevice.isAssignmentDataFetched()) {
                    // Three cases: data already present assigns at once; a connected device
                    // fetches first in a coroutine; a disconnected device is only logged and its
                    // claim is left in place.
                    assign(physicalDevice, linkInfo, logicalDevice)
                } else if (physicalDevice.deviceState != PhysicalDeviceState.DISCONNECTED) {
                    // Launched in coroutineScope because fetchAdditionalData suspends; cancelling
                    // that scope abandons the fetch and the assignment after it.
                    coroutineScope.launch afterClaimSuccessContinuousAction@{
                        val errorMessage = fetchAdditionalData(
                            physicalDevice,
                            showActivity = indicateActivity
                        )
                        if (errorMessage != null) {
                            // A failed fetch releases the claim, and the error text reaches the
                            // strategy through undoClaimOnSuccessAction.
                            undoClaim(
                                linkInfo = linkInfo,
                                message = errorMessage
                            )
                            return@afterClaimSuccessContinuousAction
                        }
                        assign(
                            deviceInfo = physicalDevice,
                            linkInfo = linkInfo,
                            logicalDevice = logicalDevice
                        )
                    }
                } else {
                    Logger.error("couldn't fetch additional data and device is disconnected")
                }
            },
            alertPresenter = alertPresenter,
            handleDeviceCertificateMismatch = handleDeviceCertificateMismatch
        )
    }

    internal fun reassign(deviceInfo: IPhysicalDeviceInfo, linkInfo: Link, newLogicalDevice: IDeviceReference) {
        // Unlike assign, a successful reassign reports the activation event but sets no profile
        // attribute; any error undoes the claim without a message.
        assignmentHandler.reassign(
            deviceInfo = deviceInfo,
            linkInfo = linkInfo,
            logicalDeviceHref = newLogicalDevice.href,
            onSuccessAction = { previousLogicalDevice, _deviceInfo ->
                activationCoordinatorStrategy.reassignOnSuccessAction(
                    deviceInfo = _deviceInfo,
                    oldLogicalDevice = previousLogicalDevice,
                    newLogicalDevice = newLogicalDevice
                )
                createActivateEvent(
                    activationStarted = activationStarted,
                    deviceInfo = _deviceInfo
                )
            },
            onErrorAction = { undoClaim(linkInfo) }
        )
    }

    internal fun unassign(deviceInfo: IPhysicalDeviceInfo, linkInfo: Link, device: IDeviceReference) {
        // Errors go straight to the strategy through a method reference, with no undo of the
        // claim.
        assignmentHandler.unassign(
            deviceInfo = deviceInfo,
            linkInfo = linkInfo,
            logicalDevice = device.href,
            onSuccessAction = { _deviceInfo ->
                activationCoordinatorStrategy.unassignOnSuccessAction(
                    deviceInfo = _deviceInfo,
                    logicalDevice = device
                )
            },
            onErrorAction = activationCoordinatorStrategy::unassignOnErrorAction
        )
    }

    internal fun undoClaim(linkInfo: Link, message: String? = null) {
        // The message reaches the strategy only through the success callback; no failure callback
        // is given here.
        communicationPreparationHandler.undoClaim(
            linkInfo = linkInfo,
            onSuccessAction = { deviceInfo ->
                activationCoordinatorStrategy.undoClaimOnSuccessAction(
                    errorMessage = message
                )
            },
            alertPresenter = alertPresenter
        )
    }
}
