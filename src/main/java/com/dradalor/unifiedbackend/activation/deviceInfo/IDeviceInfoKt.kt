/*
 * Appends the serial number in hexadecimal to the device's toString text for logging.
 */
@file:JvmName("IDeviceInfoKt")

package com.dradalor.unifiedbackend.activation.deviceInfo

@OptIn(ExperimentalStdlibApi::class)
fun IDeviceInfo.getLoggableWithHexSerial(): String {
    return "${this.toString()} -- HexSerialNumber=${this.serialNumber.toHexString()}"
}
