/*
 * Enumerates whether a device's claim state is unknown, unclaimed or claimed.
 */
package com.dradalor.bluetoothclaiming

public enum class BleClaimingStatus {
    UNKNOWN,
    UNCLAIMED,
    CLAIMED,
}
