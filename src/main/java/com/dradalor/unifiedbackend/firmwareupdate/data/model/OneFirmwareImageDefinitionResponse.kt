/*
 * Wraps a decoded body whose "FirmwareImage" key, required because the field has no default, holds
 * one firmware image.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import com.dradalor.unifiedbackend.leap.devicedefinition.model.FirmwareImageResourceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OneFirmwareImageDefinitionResponse(
    @SerialName("FirmwareImage")
    val firmwareImage: FirmwareImageResourceModel
)
