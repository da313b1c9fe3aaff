/*
 * Builds a suspend action over the seen-devices info that finds the seen device whose serial
 * number, converted to Int, equals serial. It then attaches the given BLE assignment data to that
 * device.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

fun seenDeviceAssignmentUpdater(serial: Int,
                                bleAssignmentData: BleAssignmentData):
    suspend (scope: DiscoverySelector.SeenDevicesInfo) -> Unit = {
    val targetDevice  = it.seenDevices.find { it.serialNumber.toInt() == serial}
    if(targetDevice != null) {
        // Only the first match is touched, and a CCA device match stays unchanged.
        when(targetDevice) {
            is BleDeviceInfo -> {
                targetDevice.bleAssignmentData = bleAssignmentData
            }
            is CcaDeviceInfo -> {
                // Nothing is updated for CCA devices
            }
        }
    }
}
