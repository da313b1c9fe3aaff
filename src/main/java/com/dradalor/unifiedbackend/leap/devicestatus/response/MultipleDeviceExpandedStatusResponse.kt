/*
 * Wraps the list of device status records found under the DeviceExpandedStatuses key of a
 * response.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.response

import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceStatusModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is encoded and decoded by SafeMultipleDeviceExpandedStatusSerializer, not by the
 * default list serializer for LeapDeviceStatusModel.
 */
@Serializable

data class MultipleDeviceExpandedStatusResponse(
    @SerialName("DeviceExpandedStatuses")
    @Serializable(with = SafeMultipleDeviceExpandedStatusSerializer::class)
    val deviceStatusesList: List<LeapDeviceStatusModel>
)
