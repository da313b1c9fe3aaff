package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Command object used to send a RequestBeginUnassociatedDeviceDiscovery request.
 * @param RequestBeginUnassociatedDeviceDiscoveryParameters Parameters for the command. Contains the parameters listed in [RequestBeginUnassociatedDeviceDiscoveryParameters]
 *
 * The command type is written under the "CommandType" key.
 */
@Serializable
@JsonClassDiscriminator("CommandType")
sealed class RequestBeginUnassociatedDeviceDiscoveryCommand {
    /**
     * The SerialName value becomes the CommandType value, and the capitalised property name is the
     * JSON key; both apply only when serialized through the sealed base type.
     */
    @Serializable
    @SerialName("RequestBeginUnassociatedDeviceDiscovery")
    data class DeviceDiscovery(val RequestBeginUnassociatedDeviceDiscoveryParameters: RequestBeginUnassociatedDeviceDiscoveryParameters) : RequestBeginUnassociatedDeviceDiscoveryCommand()
}
