/*
 * Holds one firmware image record for kotlinx.serialization, mapping capitalized JSON keys such as
 * Firmware and Installed onto differently named properties; href keeps its own name.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes without error; only contents uses
 * FirmwareContentsSerializer instead of the default list serializer.
 */
@Serializable
class FirmwareImageResourceModel(
  val href: String? = null,
  @SerialName("Device")
  val device: ResourceHref? = null,
  @SerialName("Firmware")
  val version: FirmwareResource? = null,
  @SerialName("Installed")
  val timestamp: TimestampResource? = null,
  @SerialName("Contents")
  @Serializable(with = FirmwareContentsSerializer::class)
  val contents: List<FirmwareContentResource>? = null,
)
