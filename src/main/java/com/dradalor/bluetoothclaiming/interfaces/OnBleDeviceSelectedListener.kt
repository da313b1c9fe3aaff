/*
 * Callback for a device selection response, in which the device may be null.
 */
package com.dradalor.bluetoothclaiming.interfaces

import com.dradalor.bluetoothclaiming.LutBleDevice

interface OnBleDeviceSelectedListener {
    fun onResponseReceived(device: LutBleDevice?)
}
