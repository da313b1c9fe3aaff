/*
 * Callback reporting, as a single flag, whether a device deselection succeeded.
 */
package com.dradalor.bluetoothclaiming.interfaces

interface OnBleDeviceDeselectedListener {
    fun onDeselectionResponseReceived(isDeselected: Boolean)
}
