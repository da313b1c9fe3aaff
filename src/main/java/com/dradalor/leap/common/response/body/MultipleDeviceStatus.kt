package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A list of [DeviceStatus]
 */
@Serializable
class MultipleDeviceStatus(
    @SerialName("DeviceStatuses")
    @Serializable(with = SafeDeviceStatusesSerializer::class)
    override val value: List<DeviceStatus>
) : ResponseBody<List<DeviceStatus>>()
