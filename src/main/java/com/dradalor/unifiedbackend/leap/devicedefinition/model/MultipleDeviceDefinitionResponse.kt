/*
 * Decodes a device definition list whose required Devices key goes through
 * DeviceDefinitionsSerializer instead of the default list serializer.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleDeviceDefinitionResponse(
  @SerialName("Devices")
  @Serializable(with = DeviceDefinitionsSerializer::class)
  val devices: List<DeviceResourceModel>,
)
