/*
 * Reads assignment data from a physical device on the injected coroutine scope and hands the
 * result back only through the completion callback. BLE devices go to the injected strategy.
 */
package com.dradalor.unifiedbackend.activation.fetchData

import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AssignmentDataFetcher internal constructor(
    private val bleAssignmentDataFetchStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
    private val coroutineScope: CoroutineScope
) : IAssignmentDataFetcher {

    override fun readAssignmentInfo(deviceInfo: IPhysicalDeviceInfo, completion: (BleAssignmentData) -> Unit) {
        // The method returns right away. The callback runs later, on whatever dispatcher the scope
        // uses.
        coroutineScope.launch {
            try {
                // A CcaDeviceInfo matches but does nothing, so completion is never invoked for it.
                when (deviceInfo) {
                    is BleDeviceInfo -> bleAssignmentDataFetchStrategy.readAssignmentData(deviceInfo, completion)
                    is CcaDeviceInfo -> { }
                }
            } catch (e: Exception) {
                // Strategy exceptions stop here. They are logged and not rethrown, and completion
                // is not called.
                Logger.error("Reading claiming info on device failed: $e")
            }
        }
    }
}
