/*
 * Wraps one device status model as a response body typed by that model.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized form holds the model under the "DeviceStatus" key.
 */
@Serializable
class OneDeviceStatus(
    @SerialName("DeviceStatus")
    override val value: LeapDeviceStatusDeviceHeardModel
) : LeapResponseBody<LeapDeviceStatusDeviceHeardModel>()
