/*
 * Builds LEAP read requests against the device status resource.
 */
package com.dradalor.unifiedbackend.devicesettings.datasource.leap.requestcreator

import com.dradalor.unifiedbackend.leap.common.LeapEmptyModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator

class DeviceStatusRequestCreator : BaseLeapRequestCreator<LeapEmptyModel>(
    baseUrl = "/device/status",
    bodyNode = "DeviceStatus",
    serializer = LeapEmptyModel.serializer(),
) {
    /**
     * Adds a query for the key BatteryStatus with the value Bad to the base URL, then wraps the
     * result as a read request for devices whose battery status is bad.
     */
    fun readMultipleOnLowBatteryDevices(): LeapRequestResponseModel = readRequest(
        url = this.baseUrl + getQueryStatement(
            key = "BatteryStatus",
            value = "Bad"
        )
    )
}
