/*
 * Bundles the latest device event, which may be null, with two operation states into one Triple,
 * keeping the argument order.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.OperationState
import kotlinx.datetime.Instant

class DiscoveryLagCombinedFlow {
    /**
     * The body does no waiting and returns at once; its three-argument suspend shape matches what
     * a kotlinx flow combine transform takes.
     */
    suspend fun invoke(
        deviceEvent: Triple<Instant, IPhysicalDeviceInfo, DeviceTransition>?,
        firstState: OperationState,
        secondState: OperationState
    ): Triple<Triple<Instant, IPhysicalDeviceInfo, DeviceTransition>?, OperationState, OperationState> =
        Triple(deviceEvent, firstState, secondState)
}
