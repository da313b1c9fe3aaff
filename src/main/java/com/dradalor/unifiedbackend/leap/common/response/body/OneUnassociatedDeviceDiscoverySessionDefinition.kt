/*
 * Wraps a LeapDeviceDiscoverySessionModel as a LeapResponseBody, serialized under the single key
 * UnassociatedDeviceDiscoverySession.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key comes from SerialName, not from the property name value.
 */
@Serializable
class OneUnassociatedDeviceDiscoverySessionDefinition(
    @SerialName("UnassociatedDeviceDiscoverySession") override val value: LeapDeviceDiscoverySessionModel
) : LeapResponseBody<LeapDeviceDiscoverySessionModel>()
