/*
 * A device selection listener that ignores every response, null or not.
 */
package com.dradalor.bluetoothclaiming.interfaces

import com.dradalor.bluetoothclaiming.LutBleDevice

internal class BleSelectionListenerNoOp : OnBleDeviceSelectedListener {
    override fun onResponseReceived(device: LutBleDevice?) {}
}
