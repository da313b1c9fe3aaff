/*
 * Callback receiving only whether a BLE command succeeded, with no error details.
 */
package com.dradalor.bluetoothclaiming.interfaces

interface OnBleCommandResultListener {
    fun onResult(success: Boolean)
}
