/*
 * Wraps a firmware display name read from the required DisplayName JSON key.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FirmwareResource(
  @SerialName("DisplayName")
  val name: String,
)
