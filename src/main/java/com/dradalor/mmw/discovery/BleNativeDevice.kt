/*
 * Wraps a LutBleDevice so it can be handed on as an IBleNativeDevice.
 */
package com.dradalor.mmw.discovery

import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice

class BleNativeDevice(
    val device: LutBleDevice,
) : IBleNativeDevice
