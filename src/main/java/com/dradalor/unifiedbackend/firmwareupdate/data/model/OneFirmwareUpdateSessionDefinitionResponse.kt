/*
 * Decoded wrapper for a body whose required "FirmwareUpdateSession" key holds exactly one firmware
 * update session.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OneFirmwareUpdateSessionDefinitionResponse(
    @SerialName("FirmwareUpdateSession")
    val firmwareUpdateSession: FirmwareUpdateSessionResourceModel
)
