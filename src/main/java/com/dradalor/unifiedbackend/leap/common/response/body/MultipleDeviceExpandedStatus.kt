/*
 * Holds a list of LeapDeviceExpandedStatus as a LeapResponseBody, serialized under the key
 * DeviceExpandedStatus through SafeDeviceExpandedStatusSerializer rather than the default list
 * serializer.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class MultipleDeviceExpandedStatus(
    @SerialName("DeviceExpandedStatus")
    @Serializable(with = SafeDeviceExpandedStatusSerializer::class)
    override val value: List<LeapDeviceExpandedStatus>,
) : LeapResponseBody<List<LeapDeviceExpandedStatus>>()
