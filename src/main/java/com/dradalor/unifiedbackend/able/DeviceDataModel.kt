/*
 * Plain record of a device's serial number, name and signal strength, all strings.
 */
package com.dradalor.unifiedbackend.able

data class DeviceDataModel(
    val serialNumber: String,
    val name: String,
    val signalStrength: String,
)
