/*
 * Contract for reading a device's assignment data, with the result delivered through a callback
 * rather than returned.
 */
package com.dradalor.unifiedbackend.activation.fetchData

import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

interface IAssignmentDataFetcher {
    fun readAssignmentInfo(deviceInfo: IPhysicalDeviceInfo, completion: (BleAssignmentData) -> Unit)
}
