package com.dradalor.unifiedbackend.devicesettings.datasource.leap.requestcreator

import com.dradalor.unifiedbackend.leap.common.LeapEmptyModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator

class DeviceStatusRequestCreator : BaseLeapRequestCreator<LeapEmptyModel>(
    baseUrl = "/device/status",
    rootModelName = "DeviceStatus",
    rootModelSerializer = LeapEmptyModel.serializer(),
) {
    /**
     * Only devices whose BatteryStatus equals "Bad" are read; the query is appended straight onto
     * baseUrl with no separator added here.
     */
    fun readMultipleOnLowBatteryDevices(): LeapRequestResponseModel = readRequest(
        resourceHref = this.baseUrl + getQueryStatement(
            propertyToRead = "BatteryStatus",
            propertyValue = "Bad"
        )
    )
}
