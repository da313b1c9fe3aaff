/*
 * Wraps the decoded FirmwareUpdateSessions array as a list of session models.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is decoded by SafeFirmwareUpdateSessionsSerializer, not the default list serializer.
 */
@Serializable
data class MultipleFirmwareUpdateSessionDefinitionResponse(
    @SerialName("FirmwareUpdateSessions")
    @Serializable(with = SafeFirmwareUpdateSessionsSerializer::class)
    val firmwareUpdateSessions: List<FirmwareUpdateSessionResourceModel>
)
