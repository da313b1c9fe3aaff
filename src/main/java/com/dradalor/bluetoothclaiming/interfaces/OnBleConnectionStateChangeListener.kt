/*
 * Callback receiving each RxAndroidBle connection state change for a BLE device.
 */
package com.dradalor.bluetoothclaiming.interfaces

import com.polidea.rxandroidble2.RxBleConnection

interface OnBleConnectionStateChangeListener {
    fun onBleConnectionStateChanged(connectionState: RxBleConnection.RxBleConnectionState)
}
