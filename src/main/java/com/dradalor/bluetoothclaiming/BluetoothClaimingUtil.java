/*
 * Declares an empty final class with no members.
 */
package com.dradalor.bluetoothclaiming;

public final class BluetoothClaimingUtil {
}
