package com.dradalor.mmw.activation.datafetcher

import com.dradalor.bluetoothclaiming.command.LutBleCommand.CommandResult
import com.dradalor.bluetoothclaiming.command.ReadAssignmentDataDeviceCommand
import com.dradalor.mmw.discovery.BleNativeDevice
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy

/**
 * Reads a BLE device's assignment data (static address, joiner id and joiner credential) over
 * Bluetooth. A failed read completes with an empty [BleAssignmentData], which reports itself as
 * not fetched.
 */
class BleAssignmentDataFetchStrategyImpl : IAssignmentDataFetchStrategy<BleDeviceInfo> {

    @Throws(InterruptedException::class)
    override fun readAssignmentData(deviceInfo: BleDeviceInfo, completion: (BleAssignmentData) -> Unit) {
        // Throws ClassCastException if the native device is not a BleNativeDevice.
        val device = (deviceInfo.nativeDevice as BleNativeDevice).device
        device.executeCommand(ReadAssignmentDataDeviceCommand { result, response ->
            completion(
                if (result == CommandResult.COMMAND_SUCCESS && response != null) {
                    BleAssignmentData(
                        staticAddress = response.staticAddress.hostAddress,
                        joinerID = response.joinerID.toLong(),
                        joinerCreds = response.joinerCredential
                    )
                } else {
                    BleAssignmentData()
                }
            )
        })
    }
}
