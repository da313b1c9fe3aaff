/*
 * Holds one firmware content entry with an optional type and OS and boot firmware descriptions.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an entry decodes with any subset of its keys.
 */
@Serializable
class FirmwareContentResource(
    @SerialName("Type") val type: String? = null,
    @SerialName("OS") val os: DeviceFirmwareResource? = null,
    @SerialName("Boot") val boot: DeviceFirmwareResource? = null
)
