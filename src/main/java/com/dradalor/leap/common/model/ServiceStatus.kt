/*
 * Models a service status in JSON: the "Type" field picks the subclass, and "Sonos" decodes into
 * SonosStatus holding a LeapSonosStatus.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("Type")
sealed class ServiceStatus {
    @Serializable
    @SerialName("Sonos")
    data class SonosStatus (val SonosStatus: LeapSonosStatus): ServiceStatus()
}
