/*
 * Splits scan failures into permission errors and other scan failures, each carrying a throwable.
 */
package com.dradalor.bluetoothclaiming.interfaces

interface OnBleScanErrorListener {
    fun onPermissionsErrorEncountered(error: Throwable)

    fun onBluetoothScanFailed(error: Throwable)
}
