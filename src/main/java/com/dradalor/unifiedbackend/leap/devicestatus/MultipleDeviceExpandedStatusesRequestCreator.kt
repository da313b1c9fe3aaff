package com.dradalor.unifiedbackend.leap.devicestatus

import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator
import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceStatusModel

/**
 * Request creator for generating Leap get requests for endpoint requests
 *
 * ie: /device/status/expanded
 *
 */
internal class MultipleDeviceExpandedStatusesRequestCreator :
    BaseLeapRequestCreator<LeapDeviceStatusModel>(
        "/device/status/expanded",
        "",
        LeapDeviceStatusModel.serializer()
    ) {

    /** Gets the expanded status of every device in the master device list */
    fun getMultipleDeviceExpandedStatus(): LeapRequestResponseModel =
        readRequest("/project/masterdevicelist$baseUrl")
}
