package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

/**
 * Results come back through callbacks, not return values. Assign reports errors as Throwable, the
 * other operations as Exception.
 */
interface IAssignmentHandler {
    /**
     * Assigns a physical device to a logical device
     * @param deviceInfo The physical device to be assigned
     * @param linkInfo The link information
     * @param logicalDeviceHref The logical device
     * @param onSuccessAction On success callback parameter
     * @param onErrorAction On failure callback parameter
     */
    fun assign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (Throwable) -> Unit
    )

    fun unassign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDevice: DeviceHref,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (Exception) -> Unit
    )

    /**
     * Unassigns by logical device alone, without physical device info. Success reports no device,
     * and deviceOffline is passed through.
     */
    fun unassign(
        linkInfo: Link,
        logicalDevice: DeviceHref,
        deviceOffline: Boolean,
        onSuccessAction: () -> Unit,
        onErrorAction: (Exception) -> Unit
    )

    /**
     * Reassigns a logical device from the currently assigned device to the physical device
     * @param deviceInfo The physical device to assign the logical device to
     */
    fun reassign(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link,
        logicalDeviceHref: DeviceHref,
        onSuccessAction: (IDeviceReference?, IPhysicalDeviceInfo) -> Unit,
        onErrorAction: (Exception) -> Unit
    )

    /**
     * Strategy for assigning and reassigning BLE devices
     */
    val bleStrategy: IAssignmentStrategy<BleDeviceInfo>
    /**
     * Picks the strategy for the given link. It is declared to throw IllegalArgumentException,
     * which callers must handle.
     */
    @Throws(IllegalArgumentException::class)
    fun getStrategy(linkInfo: Link): IAssignmentStrategy<out IPhysicalDeviceInfo>
    /**
     * The same lookup, keyed by the physical device instead of the link.
     */
    @Throws(IllegalArgumentException::class)
    fun getStrategy(deviceInfo: IPhysicalDeviceInfo): IAssignmentStrategy<out IPhysicalDeviceInfo>
}
