/*
 * Holds three optional firmware descriptions read from PascalCase keys, and each defaults to null,
 * so a missing key still decodes without error.
 */
package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeviceFirmwareResource(
    @SerialName("Firmware")
    val firmware: FirmwareResource? = null,
    @SerialName("UploadedToDevice")
    val uploadedToDevice: FirmwareResource? = null,
    @SerialName("AvailableForUpload")
    val availableForUpload: FirmwareResource? = null
)
