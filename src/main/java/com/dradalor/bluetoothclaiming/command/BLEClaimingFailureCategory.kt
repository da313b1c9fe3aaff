/*
 * Groups BLE claiming failures by cause; only certificate failures exist.
 */
package com.dradalor.bluetoothclaiming.command

enum class BLEClaimingFailureCategory {
    CERTIFICATE
}
