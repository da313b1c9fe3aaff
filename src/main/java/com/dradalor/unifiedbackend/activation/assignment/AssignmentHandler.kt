/*
 * Routes assign, unassign and reassign requests for physical devices to one of two strategies and
 * runs each request in a coroutine on the supplied scope. The strategy is picked by the runtime
 * type of the device info or by the kind of link. Every operation holds one shared mutex for its
 * whole run, so operations on a handler never overlap. Each one turns the activity indicator on
 * before calling the strategy and turns it off on both the success and the failure paths. It then
 * reports through the caller's success or error callback.
 */
package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AssignmentHandler(
    private val bleAssignmentStrategy: IAssignmentStrategy<BleDeviceInfo>,
    private val leapAssignmentStrategy: IAssignmentStrategy<CcaDeviceInfo>,
    private val indicateActivity: (activity: Boolean) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter
) : IAssignmentHandler {

    override val bleStrategy: IAssignmentStrategy<BleDeviceInfo>
        get() = bleAssignmentStrategy

    /**
     * Only CcaDeviceInfo and BleDeviceInfo are mapped. Any other implementation throws
     * IllegalArgumentException, which the operations below catch and pass to onErrorAction.
     */
    override fun getStrategy(deviceInfo: IPhysicalDeviceInfo): IAssignmentStrategy<out IPhysicalDeviceInfo> {
        return when(deviceInfo) {
            is CcaDeviceInfo -> leapAssignmentStrategy
            is BleDeviceInfo -> bleAssignmentStrategy
            else -> throw IllegalArgumentException("$deviceInfo is not of a valid type")
        }
    }

    /**
     * The when has no else branch, so CCA and CCX must cover every Link subtype; adding a subtype
     * makes this fail to compile until it is mapped here.
     */
    override fun getStrategy(linkInfo: Link): IAssignmentStrategy<out IPhysicalDeviceInfo> {
        return when (linkInfo) {
            is Link.CCA -> leapAssignmentStrategy
            is Link.CCX -> bleAssignmentStrategy
        }
    }

    /**
     * Shared by all four operations. Callbacks run while it is still held, so an operation
     * requested from inside a callback starts only after that callback returns.
     */
    private val mutex = Mutex()

    override fun unassign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDevice: DeviceHref,
        onSuccessAction: (deviceInfo: IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (error: Exception) -> Unit
    ) {
        // The call returns at once; the outcome arrives only through onSuccessAction or
        // onErrorAction.
        coroutineScope.launch {
            mutex.withLock {
                try {
                    indicateActivity(true)
                    // The strategy comes from the device info, not from linkInfo, so the device
                    // type decides the routing even if the link kind differs.
                    val strategy = getStrategy(deviceInfo)
                    strategy.unassign(
                        linkInfo = linkInfo,
                        logicalDeviceHref = logicalDevice,
                    )
                    indicateActivity(false)
                    onSuccessAction(deviceInfo)
                } catch (e: Exception) {
                    Logger.error("Device unassignment failed: $e")
                    indicateActivity(false)
                    onErrorAction(e)
                }
            }
        }
    }

    /**
     * This overload has no device info, so routing depends only on the link, and deviceOffline is
     * passed on to the strategy.
     */
    override fun unassign(
        linkInfo: Link,
        logicalDevice: DeviceHref,
        deviceOffline: Boolean,
        onSuccessAction: () -> Unit,
        onErrorAction: (error: Exception) -> Unit
    ) {
        coroutineScope.launch {
            mutex.withLock {
                try {
                    indicateActivity(true)
                    val strategy = getStrategy(linkInfo)
                    strategy.unassign(
                        linkInfo = linkInfo,
                        logicalDeviceHref = logicalDevice,
                        deviceOffline = deviceOffline,
                    )
                    onSuccessAction()
                } catch (e: Exception) {
                    Logger.error("Device unassignment failed: $e")
                    onErrorAction(e)
                } finally {
                    // Here the indicator is cleared in finally, after the callback has run,
                    // whereas the other operations clear it before calling back.
                    indicateActivity(false)
                }
            }
        }
    }

    override fun assign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        onSuccessAction: (physicalDevice: IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (error: Throwable) -> Unit
    ) {
        coroutineScope.launch {
            mutex.withLock {
                try {
                    indicateActivity(true)
                    // getStrategy returns an out-projected type that cannot take a device
                    // argument. The cast lets deviceInfo be passed in; it matches because the
                    // strategy was chosen from deviceInfo's own runtime type.
                    @Suppress("UNCHECKED_CAST")
                    val strategy = getStrategy(deviceInfo) as IAssignmentStrategy<IPhysicalDeviceInfo>
                    strategy.assign(
                        deviceInfo = deviceInfo,
                        logicalDeviceHref = logicalDeviceHref,
                        linkInfo = linkInfo
                    )
                    indicateActivity(false)
                    onSuccessAction(deviceInfo)
                } catch (e: Throwable) {
                    Logger.error("Device assignment failed: $e")
                    indicateActivity(false)
                    onErrorAction(e)
                }
            }
        }
    }

    override fun reassign(
        deviceInfo: IPhysicalDeviceInfo,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        onSuccessAction: (oldLogicalDevice: IDeviceReference?, deviceInfo: IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (error: Exception) -> Unit
    ) {
        coroutineScope.launch {
            mutex.withLock {
                // Stays null unless the strategy invokes the callback below, and onSuccessAction
                // then receives null as the old logical device.
                var oldLogicalDevice: IDeviceReference? = null
                try {
                    indicateActivity(true)
                    @Suppress("UNCHECKED_CAST")
                    val strategy = getStrategy(deviceInfo) as? IAssignmentStrategy<IPhysicalDeviceInfo>
                    // The strategy reports the logical device the physical device was previously assigned to
                    strategy?.reassign(deviceInfo, newLinkInfo, newLogicalDeviceHref) {
                        oldLogicalDevice = it
                    }
                    indicateActivity(false)
                    onSuccessAction(oldLogicalDevice, deviceInfo)
                } catch (e: Exception) {
                    Logger.error("Device reassignment failed: $e")
                    indicateActivity(false)
                    onErrorAction(e)
                }
            }
        }
    }
}
