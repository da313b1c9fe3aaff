/*
 * Names the two Bluetooth failure kinds: scanning and advertisement.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

enum class BluetoothError {
    SCANNING_ERROR,
    ADVERTISEMENT_ERROR
}
