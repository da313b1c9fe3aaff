/*
 * Splits device models into two filtered lists, those without recognized links and those with
 * them, keeping input order.
 */
package com.dradalor.leap.utility

import com.dradalor.leap.common.model.DeviceModel

fun List<DeviceModel>.devices(): List<DeviceModel> {
    return this.filter { deviceModel ->
        deviceModel.hasRecognizedLinks() == false
    }
}

/**
 * Complements devices(), selecting models whose hasRecognizedLinks() equals true.
 */
fun List<DeviceModel>.masterDevices(): List<DeviceModel> {
    return this.filter { deviceModel ->
        deviceModel.hasRecognizedLinks() == true
    }
}
