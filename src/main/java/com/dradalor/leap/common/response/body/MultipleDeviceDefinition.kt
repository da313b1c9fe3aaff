/*
 * Wraps a list of devices as a response body stored under the serialized key Devices.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list goes through SafeDevicesSerializer instead of the default list serializer.
 */
@Serializable
class MultipleDeviceDefinition(
    @SerialName(value = "Devices")
    @Serializable(with = SafeDevicesSerializer::class)
    override val value: List<DeviceModel>,
) : ResponseBody<List<DeviceModel>>()
