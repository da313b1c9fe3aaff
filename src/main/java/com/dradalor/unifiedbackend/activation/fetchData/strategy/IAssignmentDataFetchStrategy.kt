/*
 * Per-device-type strategy for reading assignment data, typed to a concrete device-info class and
 * declared to throw InterruptedException for Java callers.
 */
package com.dradalor.unifiedbackend.activation.fetchData.strategy

import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

interface IAssignmentDataFetchStrategy<T : IPhysicalDeviceInfo> {
    @Throws(InterruptedException::class)
    fun readAssignmentData(
        deviceInfo: T,
        completion: (BleAssignmentData) -> Unit
    )
}
