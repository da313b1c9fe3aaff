package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a OneDeviceDefinition response: the single device under "Device".
 */
@Serializable
class OneDeviceDefinitionResponse(
  @SerialName("Device")
  val device: DeviceResourceModel,
)
