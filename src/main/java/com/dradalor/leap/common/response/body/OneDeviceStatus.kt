/*
 * Response body that holds one DeviceStatusDeviceHeardModel through ResponseBody's generic value
 * property.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value is read and written under the field name DeviceStatus instead of value.
 */
@Serializable
class OneDeviceStatus(
    @SerialName("DeviceStatus")
    override val value: DeviceStatusDeviceHeardModel,
) : ResponseBody<DeviceStatusDeviceHeardModel>()
