/*
 * Callback handed a non-null LutBleDevice for each device that is found.
 */
package com.dradalor.bluetoothclaiming.interfaces

import com.dradalor.bluetoothclaiming.LutBleDevice

interface OnBleDeviceFoundListener {
    fun onDeviceFound(device: LutBleDevice)
}
