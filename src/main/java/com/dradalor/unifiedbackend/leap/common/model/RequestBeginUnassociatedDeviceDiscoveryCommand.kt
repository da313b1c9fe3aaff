/*
 * Sealed command type whose only subtype carries the discovery parameters; when serialized through
 * the base type, the JSON names the subtype in a CommandType field.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class RequestBeginUnassociatedDeviceDiscoveryCommand {

    @Serializable
    @SerialName("RequestBeginUnassociatedDeviceDiscovery")
    data class DeviceDiscovery(
        val RequestBeginUnassociatedDeviceDiscoveryParameters: RequestBeginUnassociatedDeviceDiscoveryParameters,
    ) : RequestBeginUnassociatedDeviceDiscoveryCommand()

}
