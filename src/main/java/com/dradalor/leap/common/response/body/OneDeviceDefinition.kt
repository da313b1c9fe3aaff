/*
 * Response body that holds one DeviceModel as its value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value is read and written under the field name Device instead of value.
 */
@Serializable
class OneDeviceDefinition(
    @SerialName("Device")
    override val value: DeviceModel,
) : ResponseBody<DeviceModel>()
