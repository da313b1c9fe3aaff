/*
 * Wraps a list of devices as a serializable response body that fills the value property inherited
 * from LeapResponseBody.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The device list uses SafeDevicesSerializer instead of the default list serializer and is keyed
 * as Devices.
 */
@Serializable
class MultipleDeviceDefinition(
    @Serializable(SafeDevicesSerializer::class)
    @SerialName("Devices")
    override val value: List<LeapDevice>
) : LeapResponseBody<List<LeapDevice>>()
