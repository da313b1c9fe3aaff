/*
 * Wraps a single LeapDeviceModel as a serializable response body typed through LeapResponseBody.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name maps the overridden value to the "Device" key when encoding and decoding.
 */
@Serializable
class OneDeviceDefinition(
    @SerialName("Device")
    override val value: LeapDeviceModel,
) : LeapResponseBody<LeapDeviceModel>()
