/*
 * Wraps one DeviceDiscoverySessionModel as a serializable response body exposed as ResponseBody's
 * value; its serialized key is "UnassociatedDeviceDiscoverySession", which differs from the
 * model's type name.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneUnassociatedDeviceDiscoverySessionDefinition(
    @SerialName("UnassociatedDeviceDiscoverySession")
    override val value: DeviceDiscoverySessionModel,
) : ResponseBody<DeviceDiscoverySessionModel>()
