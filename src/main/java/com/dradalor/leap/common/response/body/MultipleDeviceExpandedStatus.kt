/*
 * Wraps a list of expanded device statuses as a response body stored under the serialized key
 * DeviceExpandedStatuses.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceExpandedStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list goes through SafeDeviceExpandedStatusesSerializer instead of the default list
 * serializer.
 */
@Serializable
class MultipleDeviceExpandedStatus(
    @SerialName(value = "DeviceExpandedStatuses")
    @Serializable(with = SafeDeviceExpandedStatusesSerializer::class)
    override val value: List<DeviceExpandedStatus>,
) : ResponseBody<List<DeviceExpandedStatus>>()
